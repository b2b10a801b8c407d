/*
 * Lists the questionnaire templates linked to the main questionnaire that ChecklistManager holds
 * as current. The templates are queried once in onCreate and kept for the fragment's lifetime. The
 * adapter is rebuilt from that same list on each onResume, so templates added later only appear
 * once the fragment is created again. The view binding is valid only between onCreateView and
 * onDestroyView.
 */
package app.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import app.checklist.ui.ChecklistTemplateAdapter
import app.databinding.ChecklistVinculadoTabBinding
import app.service.ChecklistManager
import com.calnerio.checkmob.database.pojo.Questionario
import com.calnerio.checkmob.database.pojo.QuestionarioRespondido
import com.calnerio.checkmob.modules.application.CheckmobApplication

class QuestionariosVinculadosFragment : Fragment() {

    private var _binding: ChecklistVinculadoTabBinding? = null
    private val binding get() = _binding!!

    /**
     * Set in onCreate from ChecklistManager's current questionnaire; reading it before then
     * throws.
     */
    private lateinit var checklistPrincipalRespondido: QuestionarioRespondido
    private var questionarios: List<Questionario>? = null

    private fun loadList() {
        // Relies on onCreate having filled questionarios with a mutable list; otherwise the cast
        // throws.
        val adapter = ChecklistTemplateAdapter(requireContext(), questionarios as MutableList<Questionario>)
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = adapter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val respondido = ChecklistManager.getCurrentQuestionario()
        checklistPrincipalRespondido = respondido
        questionarios = CheckmobApplication
            .getQuestionarioDao()
            .listQuestionariosByQuestionarioPrincipal(checklistPrincipalRespondido.questionario.id)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = ChecklistVinculadoTabBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        loadList()
        // The adapter was just built from the same list, so this refresh redraws the list without
        // changing its data.
        binding.recyclerView.adapter?.notifyDataSetChanged()
    }
}
