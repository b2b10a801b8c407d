/*
 * Shows a tutorial page whose tvLink text view has tappable links drawn in black, inflated through
 * view binding. onAttach requires the host to be a TutorialPageListener, onCreateView creates the
 * binding, onViewCreated styles the link, and onDestroyView drops it.
 */
package app.tutorial.fragments

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.databinding.FifthTutorialBinding
import tutorial.TutorialPageListener

class LinksTutorialFragment: Fragment() {
    private var binding: FifthTutorialBinding? = null

    /**
     * Throws IllegalStateException if read before onCreateView or after onDestroyView.
     */
    private val getBinding: FifthTutorialBinding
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
        binding = FifthTutorialBinding.inflate(layoutInflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the fragment does not keep the destroyed view tree while it stays alive.
        binding = null
    }

    override fun onDetach() {
        super.onDetach()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without this movement method, link spans in tvLink would not respond to taps.
        getBinding.tvLink.movementMethod = LinkMovementMethod.getInstance()
        getBinding.tvLink.setLinkTextColor(Color.BLACK)
    }
}
