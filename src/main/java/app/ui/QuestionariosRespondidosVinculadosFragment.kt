/*
 * Shows, in a vertical list, the answered questionnaires linked to the main questionnaire that
 * ChecklistManager holds as current. The binding exists only between onCreateView and
 * onDestroyView. The list is reloaded from the database on every onResume, so answers saved
 * elsewhere appear when the screen comes back.
 */
package app.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import app.checklist.ui.AnsweredChecklistAdapter
import app.databinding.ChecklistVinculadoRespondidoTabBinding
import app.service.ChecklistManager
import com.calnerio.checkmob.modules.application.CheckmobApplication

class QuestionariosRespondidosVinculadosFragment : Fragment() {

    private var _binding: ChecklistVinculadoRespondidoTabBinding? = null
    private val binding get() = _binding!!

    private fun loadQuestionarios() {
        val respondido = ChecklistManager.getCurrentQuestionario()
        val respondidos = CheckmobApplication
            .getQuestionarioRespondidoDao()
            .getByQuestionarioPrincipal(respondido.id)
        // A new layout manager and adapter are set on each call instead of updating the previous
        // adapter.
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = AnsweredChecklistAdapter(requireContext(), respondidos)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = ChecklistVinculadoRespondidoTabBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding releases the view tree; reading binding after this throws.
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        loadQuestionarios()
    }
}
