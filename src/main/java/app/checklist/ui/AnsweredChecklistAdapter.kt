/*
 * Shows answered questionnaires as RecyclerView rows with a name, a required marker and a
 * validation pass or fail marker. Tapping a row stores that answered record through
 * ChecklistManager.setLastQuestionario and sets ChecklistManager's shared flags. It then starts
 * NewChecklistActivity, and it writes all of this before startActivity.
 */
package app.checklist.ui

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ChecklistItemBinding
import app.service.ChecklistManager
import com.calnerio.checkmob.database.pojo.QuestionarioRespondido
import com.calnerio.checkmob.modules.checklist.activity.NewChecklistActivity

/**
 * Reads answeredList by position at bind time, so changes to the list only show after the adapter
 * is notified.
 */
class AnsweredChecklistAdapter(
    private val context: Context,
    private val answeredList: List<QuestionarioRespondido>
) : RecyclerView.Adapter<AnsweredChecklistAdapter.AnsweredChecklistViewHolder>() {

    inner class AnsweredChecklistViewHolder(val binding: ChecklistItemBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun getItemCount(): Int = answeredList.size

    override fun onBindViewHolder(holder: AnsweredChecklistViewHolder, position: Int) {
        val respondido = answeredList[position]


        holder.binding.checklistName.text = respondido.questionario.nome
        // The row layout is shared with ChecklistTemplateAdapter, which uses filledCount for
        // counts; answered rows always hide it.
        holder.binding.filledCount.visibility = View.GONE

        // A nullable flag: null counts as not required, so the marker is hidden.
        if (respondido.questionario.isObrigatorio == true) {
            holder.binding.requiredIndicator.visibility = View.VISIBLE
        } else {
            holder.binding.requiredIndicator.visibility = View.GONE
        }

        // Both indicators are set in each branch, because recycled rows would otherwise keep the
        // previous row's visibility.
        if (respondido.isValidationPassed) {
            holder.binding.validIndicator.visibility = View.VISIBLE
            holder.binding.invalidIndicator.visibility = View.GONE
        } else {
            holder.binding.validIndicator.visibility = View.GONE
            holder.binding.invalidIndicator.visibility = View.VISIBLE
        }

        // The listener captures this position's record, so a tap opens that record even after the
        // row is rebound.
        holder.binding.root.setOnClickListener {
            ChecklistManager.setLastQuestionario(respondido)
            val intentClick = Intent(context, NewChecklistActivity::class.java)

            // True only when validation failed and firstFlag (editable) is already set; otherwise cleared.
            ChecklistManager.tenthFlag = !respondido.isValidationPassed && ChecklistManager.firstFlag;
            // For example, a record that failed validation while firstFlag is true gives tenthFlag
            // true; a passed record always gives false.
            ChecklistManager.fourthFlag = false
            ChecklistManager.fifthFlag = false
            ChecklistManager.seventhFlag = false
            ChecklistManager.eighthFlag = false
            ChecklistManager.ninthFlag = true

            context.startActivity(intentClick)
        }


    }

    /**
     * Inflated with attachToRoot false because RecyclerView attaches the row itself.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): AnsweredChecklistViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val binding = ChecklistItemBinding.inflate(layoutInflater, parent, false)
        return AnsweredChecklistViewHolder(binding)
    }


}
