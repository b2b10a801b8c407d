/*
 * Hosts the login navigation graph and lets a LoginRefresher caller rerun sign-in on whichever
 * login screen is showing. onCreate keeps the screen awake and ties the toolbar to the navigation
 * controller, so the action bar follows the current destination.
 */
package com.calnerio.checkmob.modules.login

import android.os.Bundle
import android.view.WindowManager
import androidx.navigation.findNavController
import androidx.navigation.ui.setupActionBarWithNavController
import base.BaseActivity
import callback.LoginRefresher
import com.calnerio.checkmob.R
import databinding.ActivityLoginBinding

class LoginActivity : BaseActivity(), LoginRefresher {

    override fun refreshLoginFragment() {
        val navHostFragment = supportFragmentManager.findFragmentById(R.id.navLoginHostFragment)
        // The nav host's first child fragment is treated as the visible one; any type other than
        // the two below falls through and nothing is retried.
        val activeFragment = navHostFragment?.childFragmentManager?.fragments?.get(0)

        when(activeFragment) {
            is LoginFragment -> activeFragment.attemptLogin()
            is SingleSignOnFragment -> activeFragment.attemptSso()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val binding = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)

        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        val navController = findNavController(R.id.navLoginHostFragment)

        setSupportActionBar(binding.toolbar)
        setupActionBarWithNavController(navController)
    }
}
