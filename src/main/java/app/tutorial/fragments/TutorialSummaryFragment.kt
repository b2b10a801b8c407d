/*
 * Displays a tutorial page from its view binding without further setup. onAttach insists that the
 * host implement TutorialPageListener; onCreateView inflates without attaching to the container,
 * and onDestroyView clears the binding.
 */
package app.tutorial.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import databinding.TutorialSummaryBinding
import tutorial.TutorialPageListener

class TutorialSummaryFragment: Fragment() {
    private var binding: TutorialSummaryBinding? = null

    /**
     * Fails with IllegalStateException outside the view lifecycle.
     */
    private val getBinding: TutorialSummaryBinding
        get() = checkNotNull(binding)

    private var listener: TutorialPageListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is TutorialPageListener) listener = context
        else throw RuntimeException("$context must implement TutorialFragmentsListener")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager adds the returned view to the
        // container itself.
        binding = TutorialSummaryBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onDetach() {
        super.onDetach()
    }
}
