/*
 * Username-and-password login screen: onResume wires the listeners, restores a remembered username
 * and goes straight to the main activity when the session is already authenticated. Pressing login
 * needs accepted terms of use, otherwise a modal sheet is shown; attemptLogin then checks the
 * connection, the username's characters and the required fields before passing the edit texts to
 * SincronizacaoHandler.performLogin. A hidden gesture reveals a custom API URL field whose value
 * validateFields saves to AppPreferences. Other controls toggle password visibility, open the
 * forgot-password page in a custom tab and move to single sign-on.
 */
package com.calnerio.checkmob.modules.login

import account.SessionManager
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.browser.customtabs.CustomTabsIntent
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import base.BaseActivity
import com.calnerio.checkmob.R
import com.calnerio.checkmob.modules.navigation.activity.NavigationViewActivity
import com.calnerio.checkmob.network.handler.sincronizacao.SincronizacaoHandler
import com.calnerio.checkmob.utils.AppUtils
import com.calnerio.checkmob.utils.StorageUtils
import com.calnerio.checkmob.utils.StringUtils
import app.databinding.LoginFragmentBinding
import app.util.AppPreferences
import app.util.NetworkUtils
import logging.Logger
import app.model2.BackupFile
import app.navigation.LoginFragmentDirections
import sheet.ModalSheetHolder
import ui.WindowInsetsHelper
import java.util.regex.Pattern

class LoginFragment : Fragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView; binding throws if used outside that
     * window.
     */
    private var _binding: LoginFragmentBinding? = null
    private val binding get() = _binding!!
    /**
     * Counts logo taps, capped at 10; reaching 10 arms the custom URL field.
     */
    private var tapCount = 0
    /**
     * Becomes true on the first touch of the username field; logo taps only count after that.
     */
    private var passwordTouched = false

    /**
     * Plain TYPE_CLASS_TEXT means the password is visible, so that exact value is the test; any
     * other input type is switched to visible text.
     */
    private fun togglePasswordVisibility() {
        if (binding.passwordEditText.inputType == InputType.TYPE_CLASS_TEXT) {
            binding.passwordEditText.inputType =
                InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        } else {
            binding.passwordEditText.inputType = InputType.TYPE_CLASS_TEXT
        }

        updatePasswordToggleText()
    }

    private fun updatePasswordToggleText() {
        binding.showPasswordText.text = if (binding.passwordEditText.inputType == InputType.TYPE_CLASS_TEXT)
            this@LoginFragment.getString(R.string.hide_password)
        else
            this@LoginFragment.getString(R.string.show_password)
    }

    /**
     * Builds one toast listing every missing field and returns false if any is missing. It also
     * stores the custom API URL when that field is shown and filled, or clears it when the field
     * is hidden.
     */
    private fun validateFields(): Boolean {
        var emptyCount = 0
        var message = getString(R.string.txt_following_required_fields)

        // The username is appended with no leading newline while later fields get one; with both
        // blank the message is the prefix, the username hint, a newline and the password hint.
        if (StringUtils.isBlank(binding.loginEditText.text.toString())) {
            emptyCount++
            message += this@LoginFragment.getString(R.string.hint_username)
        }

        if (StringUtils.isBlank(binding.passwordEditText.text.toString())) {
            emptyCount++
            message += "\n${this@LoginFragment.getString(R.string.hint_password)}"
        }
        
        // The custom URL field is only visible after the hidden logo gesture.
        if (binding.customUrlInputLayout.visibility == View.VISIBLE) {
            val customUrl = binding.customUrlEditText.text.toString()

            if (customUrl.isEmpty()) {
                emptyCount++
                message += "\n${this@LoginFragment.getString(R.string.custom_url)}"
            } else {
                AppPreferences.setCustomApiUrl(customUrl)
            }
        } else {
            AppPreferences.setCustomApiUrl(null)
        }

        return if (emptyCount > 0) {
            AppUtils.postToastOnMainThread(message)
            false
        }  else {
            true
        }
    }

    /**
     * FLAG_LOGIN marks the main activity as reached from login; finishing this activity removes
     * the login screen from the back stack.
     */
    private fun navigateToMain() {
        val intent = Intent()
            .setClass(requireActivity(), NavigationViewActivity::class.java)
            .putExtra("FLAG_LOGIN", true)

        requireActivity().startActivity(intent)
        requireActivity().finish()
    }

    private fun openForgotPasswordLink() {
        // The database is backed up before leaving the app for the browser tab.
        StorageUtils.backupDatabase(BackupFile.BACKUP_CHECKMOB.fileName)

        val url = getString(R.string.forgot_password_link_prod)

        // Sharing and instant apps are off, the page title is hidden and the close button uses the
        // left-arrow drawable.
        val customTabsIntent: CustomTabsIntent = CustomTabsIntent.Builder().apply {
            setShareState(CustomTabsIntent.SHARE_STATE_OFF)
            setInstantAppsEnabled(false)
            setShowTitle(false)

            val backArrow =
                BitmapFactory.decodeResource(resources, R.drawable.ic_arrow_left)

            setCloseButtonIcon(backArrow)
        }.build()

        customTabsIntent.launchUrl(requireContext(), Uri.parse(url))
    }

    @SuppressLint("ClickableViewAccessibility", "SetTextI18n")
    private fun setupListeners() {
        // Without accepted terms of use the modal sheet opens instead and no login is tried.
        binding.loginButton.setOnClickListener {

            if (AppPreferences.isTermsOfUse()) {
                attemptLogin()
            } else {
                ModalSheetHolder.sheet.create().show(
                    requireActivity().supportFragmentManager, "ModalBottomSheet")
            }
        }

        binding.logoImage.setOnLongClickListener {
            val buildVariation: String = "release".lowercase()
            AppUtils.postToastOnMainThread("${buildVariation}-v4.1.11")
            false
        }

        // Taps are ignored until the username field has been touched once.
        binding.logoImage.setOnClickListener {
            if (passwordTouched && tapCount < 10) {
                tapCount++
            }
        }

        // Hidden gesture: touch the username field, tap the logo ten times, then touch the field
        // again to show the custom URL input.
        binding.loginEditText.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                passwordTouched = true
                if (tapCount == 10) {
                    binding.customUrlInputLayout.visibility = View.VISIBLE
                }
            }

            // Returning false leaves the touch unconsumed, so the field still focuses and takes
            // input.
            false
        }

        updatePasswordToggleText()

        binding.showPasswordText.setOnClickListener {
            togglePasswordVisibility()
        }

        binding.forgotPasswordButton.setOnClickListener {
            openForgotPasswordLink()
        }

        binding.ssoLoginLayout.setOnClickListener {
            findNavController().navigate(
                LoginFragmentDirections.actionLoginFragmentToSingleSignOnFragment(null)
            )
        }

        // aplica insets para ajustar o layout
        WindowInsetsHelper.applyInsets(binding.root, requireActivity())

        val login = SessionManager.getInstance().login
        val remember = SessionManager.getInstance().isRemembered()

        // A stored login is only restored when the session also says it is remembered; the
        // checkbox then mirrors that.
        if (login != null && remember) {
            binding.loginEditText.setText(login)
            binding.rememberPasswordCheckBox.isChecked = true
        }

        addUsernameWatcher()
    }

    private fun addUsernameWatcher() {
        binding.loginEditText.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            // Clearing the username also clears the password. A trailing space is trimmed and the
            // cursor moved to the end; setText runs this watcher again, which stops once the text
            // no longer ends in a space.
            override fun afterTextChanged(s: Editable) {
                if (s.isEmpty()) {
                    binding.passwordEditText.setText("")
                } else if (s.last().toString() == " ") {
                    binding.loginEditText.setText(s.toString().trim())
                    binding.loginEditText.setSelection(binding.loginEditText.text.length)
                }
            }
        })
    }

    /**
     * Public so LoginActivity.refreshLoginFragment can retry. Checks run in order and the first
     * failure shows a toast and returns: connection speed, username characters, then the required
     * fields.
     */
    fun attemptLogin() {
        if (!NetworkUtils.isConnectionFast(activity)) {
            AppUtils.postToastOnMainThread(getString(R.string.txt_err_connection))
            return
        }

        val username = StringUtils.getEditTextValue(binding.loginEditText)

        // Matches when the username holds any character outside the class in
        // INVALID_CHARS_PATTERN; "ana silva" matches because of the space and is rejected, while
        // an empty username has no such character and reaches validateFields instead.
        if (INVALID_CHARS_PATTERN.matcher(username).matches()) {
            AppUtils.postToastOnMainThread(getString(R.string.txt_username_not_found))
            return
        }

        // Reset before each attempt, even if validateFields then fails.
        AppPreferences.setNameInformed(false)

        if (validateFields()) {
            // The handler reads both edit texts and the remember flag itself, so the fields must
            // still be bound when performLogin runs.
            val handler = SincronizacaoHandler(
                requireActivity() as BaseActivity,
                true,
                null
            )

            handler.performLogin(
                binding.loginEditText,
                binding.passwordEditText,
                binding.rememberPasswordCheckBox.isChecked
            )
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        _binding = LoginFragmentBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onResume() {
        super.onResume()

        AppUtils.updateTaskDescription(requireActivity() as BaseActivity)
        // Listeners and the remembered username are set up here rather than in onViewCreated, so
        // this runs on every resume.
        setupListeners()

        // An already authenticated session skips the form and finishes this activity.
        if (SessionManager.getInstance().isAuthenticated()) {
            navigateToMain()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        try {
            // Shows the app's versionName; if the package lookup fails the error is only logged
            // and the text is left unchanged.
            val packageInfo = requireActivity()
                .packageManager.getPackageInfo(requireActivity().packageName, 0)

            binding.versionText.text = packageInfo.versionName
        } catch (nnfe: PackageManager.NameNotFoundException) {
            Logger.logError(nnfe)
        }
    }

    companion object {
        /**
         * The caret inside the bracket is a literal character, so besides letters, digits,
         * underscore, dot, at sign and hyphen, a caret is also accepted.
         */
        private val INVALID_CHARS_PATTERN = Pattern.compile(".*[^a-zA-Z^0-9_.@-].*")
    }
}
