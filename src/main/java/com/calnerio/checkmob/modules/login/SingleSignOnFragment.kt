/*
 * Single sign-on entry screen: attemptSso takes the domain of a valid email, asks SsoDomainLinker
 * for a string off the main thread and passes it to WebViewFragment as its url argument. When that
 * web flow ends it navigates back here with a code argument, which onViewCreated gives to
 * SincronizacaoHandler.registerDevice. Subscriptions are held in ssoDisposables and cleared in
 * onDestroyView before the binding is released.
 */
package com.calnerio.checkmob.modules.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import base.BaseActivity
import com.calnerio.checkmob.R
import com.calnerio.checkmob.network.handler.sincronizacao.SincronizacaoHandler
import com.calnerio.checkmob.utils.AppUtils
import app.databinding.SingleSignOnBinding
import io.reactivex.Observer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import app.util.AppPreferences
import app.util.ValidationUtils
import logging.Logger
import app.navigation.SingleSignOnFragmentArgs
import app.navigation.SingleSignOnFragmentDirections
import sheet.ModalSheetHolder
import app.sync2.SsoDomainLinker
import ui.WindowInsetsHelper
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

class SingleSignOnFragment : Fragment() {
    
    private var _binding : SingleSignOnBinding? = null
    private val binding get() = _binding!!

    /**
     * Cleared in onDestroyView so a late result cannot touch a released binding.
     */
    private val ssoDisposables = CompositeDisposable()
    
    private fun requestSso(code: String) {
        val linker = SsoDomainLinker(requireContext(), code)
        // Linking runs on the io scheduler and callbacks return to the main thread, where the
        // binding and navigation are used.
        linker.linkObservable()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<String> {

                override fun onSubscribe(d: Disposable) {
                    ssoDisposables.add(d)
                }

                override fun onError(e: Throwable) {
                    Logger.logError(e)
                    AppUtils.postToastOnMainThread(getString(R.string.sso_user_not_found))
                }

                override fun onComplete() {
                    // Navigation happens only once the stream completes, and only if some value
                    // was stored in email.
                    email?.let {
                        binding.btnLogin.findNavController().navigate(
                            SingleSignOnFragmentDirections.actionSingleSignOnFragmentToWebViewFragment(it)
                        )
                    }
                }

                override fun onNext(value: String) {
                    // Each emission overwrites the previous one, so the last value before
                    // completion is used.
                    email = value
                }
            })
    }

    fun attemptSso() {

        if (!ValidationUtils.isEmailValid(binding.editLoginSso)) {
            AppUtils.postToastOnMainThread(getString(R.string.sso_verify_email))
            return
        }

        binding.editLoginSso.text
            .toString()
            .takeIf { it.isNotEmpty() }
            ?.substringAfter("@")
            ?.let {
                requestSso(it)
            }
    }

    /**
     * Holds the linker's last emitted value, not the typed address.
     */
    private var email : String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        _binding = SingleSignOnBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        // Disposables are cleared first, then the binding is nulled, then the superclass runs.
        ssoDisposables.clear()
        _binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        WindowInsetsHelper.applyInsets(binding.root, requireActivity())

        binding.btnLogin.setOnClickListener {
            if (AppPreferences.isTermsOfUse()) {
                attemptSso()
            } else {
                ModalSheetHolder.sheet.create().show(
                    requireActivity().supportFragmentManager, "ModalBottomSheet"
                )
            }
        }

        // A code is only present when WebViewFragment navigates back after the web login;
        // LoginFragment opens this screen with null, so nothing is registered then.
        val extras = SingleSignOnFragmentArgs.fromBundle(requireArguments())

        extras.code?.let {
            val handler = SincronizacaoHandler(requireActivity() as BaseActivity, true, null)
            handler.registerDevice(it)
        }
    }
}
