/*
 * Lists questionnaire templates, showing on each row how many answered records under the current
 * main questionnaire match it. Answered records are loaded from the DAO when view holders are
 * created and then counted per template at bind time. Tapping a row builds a new, empty answered
 * record linked to ChecklistManager's current questionnaire, sets shared flags and starts
 * NewChecklistActivity. ChecklistManager.getCurrentQuestionario must be set before holders are
 * created.
 */
package app.checklist.ui

import account.SessionManager
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ChecklistItemBinding
import app.service.ChecklistManager
import com.calnerio.checkmob.R
import com.calnerio.checkmob.database.pojo.Questionario
import com.calnerio.checkmob.database.pojo.QuestionarioRespondido
import com.calnerio.checkmob.modules.application.CheckmobApplication
import com.calnerio.checkmob.modules.checklist.activity.NewChecklistActivity

class ChecklistTemplateAdapter(
    private val context: Context,
    private val templates: List<Questionario>
) : RecyclerView.Adapter<ChecklistTemplateAdapter.ChecklistTemplateViewHolder>() {

    inner class ChecklistTemplateViewHolder(val binding: ChecklistItemBinding) :
        RecyclerView.ViewHolder(binding.root)

    /**
     * Null until the first onCreateViewHolder; it is replaced on every holder creation and not on
     * bind.
     */
    private var answeredList: List<QuestionarioRespondido>? = null

    override fun getItemCount(): Int = templates.size

    override fun onBindViewHolder(holder: ChecklistTemplateViewHolder, position: Int) {
        val questionario = templates[position]

        // Only the id test looks at the answered record; the active, client and status tests look
        // at the template, so they give zero for every record or pass them all. For example,
        // template id 7, active, same client, status 2, with three records for id 7, gives 3.
        val count = answeredList?.count {
            it.questionario.id == questionario.id &&
                    questionario.isAtivo &&
                    questionario.idClienteCinq == SessionManager.getInstance().clientId &&
                    (questionario.status == 1L || questionario.status == 2L)
        } ?: 0

        holder.binding.checklistName.text = questionario.nome
        // This holds the bare number only briefly: a count of 0 hides the view, and 1 or more
        // replaces the text with a formatted string.
        holder.binding.filledCount.text = count.toString()

        // The count cannot be negative, so these three cases cover every value; 1 uses the
        // singular string and 2 or more the plural.
        when {
            count == 0 -> {
                holder.binding.filledCount.visibility = View.GONE
            }
            count == 1 -> {
                holder.binding.filledCount.text =
                    context.getString(R.string.quantidade_preenchido_singular_dynamic, count)
                holder.binding.filledCount.visibility = View.VISIBLE
            }
            count > 1 -> {
                holder.binding.filledCount.text =
                    context.getString(R.string.quantidade_preenchido_plural_dynamic, count)
                holder.binding.filledCount.visibility = View.VISIBLE
            }
        }

        // Null is treated as not required.
        if (questionario.isObrigatorio == true) {
            holder.binding.requiredIndicator.visibility = View.VISIBLE
        } else {
            holder.binding.requiredIndicator.visibility = View.GONE
        }

        holder.binding.root.setOnClickListener {
            openChecklist(questionario)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ChecklistTemplateAdapter.ChecklistTemplateViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val binding = ChecklistItemBinding.inflate(layoutInflater, parent, false)
        // A DAO query runs for each holder created, filtered by the current main questionnaire's
        // id.
        answeredList = CheckmobApplication.getQuestionarioRespondidoDao()
            .getByQuestionarioPrincipal(ChecklistManager.getCurrentQuestionario().id)
        return ChecklistTemplateViewHolder(binding)
    }

    /**
     * The new record is only handed to ChecklistManager and is not saved here; it carries the
     * template and the current main questionnaire.
     */
    fun openChecklist(questionario: Questionario) {
        val questionarioRespondido = QuestionarioRespondido()
        questionarioRespondido.questionario = questionario
        questionarioRespondido.questionarioRespondidoPrincipal =
            ChecklistManager.getCurrentQuestionario()
        val intentClick = Intent(context, NewChecklistActivity::class.java)
        ChecklistManager.setLastQuestionario(questionarioRespondido)


        // Set before startActivity so the new screen starts with these values; matches
        // AnsweredChecklistAdapter except tenthFlag, always true here.
        ChecklistManager.fourthFlag = false
        ChecklistManager.fifthFlag = false
        ChecklistManager.seventhFlag = false
        ChecklistManager.eighthFlag = false
        ChecklistManager.ninthFlag = true
        ChecklistManager.tenthFlag = true

        // Starts from the adapter's context, so that context must be able to start activities.
        context.startActivity(intentClick)
    }
}
