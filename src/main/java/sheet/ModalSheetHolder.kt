/*
 * The single Factory returns a new terms sheet on each create call. The sheet's accept button
 * stores the acceptance, dismisses the sheet, and then asks a LoginRefresher host to refresh the
 * login fragment.
 */
package sheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import app.util.AppPreferences
import callback.LoginRefresher
import com.calnerio.checkmob.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Holds the terms-of-use sheet that gates login: accepting stores the acceptance
 * (AppPreferences.setTermsOfUse) and lets the login screen go on (LoginRefresher).
 */
object ModalSheetHolder {
    val sheet = Factory()

    class Factory {
        fun create(): BottomSheetDialogFragment = TermsOfUseSheet()
    }

    class TermsOfUseSheet : BottomSheetDialogFragment() {
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
            val view = inflater.inflate(R.layout.terms_of_use_sheet, container, false)
            view.findViewById<Button>(R.id.acceptTermsButton).setOnClickListener {
                // Stored before dismissing. The as? cast below skips the refresh when the host is
                // absent or is not a LoginRefresher, but the acceptance stays stored.
                AppPreferences.setTermsOfUse(true)
                dismiss()
                (activity as? LoginRefresher)?.refreshLoginFragment()
            }
            return view
        }
    }
}
