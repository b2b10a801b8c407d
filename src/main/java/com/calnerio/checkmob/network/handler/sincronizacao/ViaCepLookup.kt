/*
 * Looks up a CEP on the ViaCep service and delivers the parsed Endereco through an RxJava
 * Observable. createEnderecoObservable defers the work until subscription. emitEndereco then runs
 * the blocking fetchEndereco and turns its result into onNext then onComplete, or any exception
 * into onError.
 */
package com.calnerio.checkmob.network.handler.sincronizacao

import com.calnerio.checkmob.database.pojo.Endereco
import com.calnerio.checkmob.network.deserializers.SyncHelper
import com.calnerio.checkmob.network.interfaces.ViaCepAPI
import com.calnerio.checkmob.utils.exceptions.CheckmobException
import com.google.gson.GsonBuilder
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import org.json.JSONObject
import app.sync.ApiClientFactory

class ViaCepLookup {
    private fun fetchEndereco(cep: String): Endereco {
        // A new client is built on every call, and execute() blocks, so the subscribing thread
        // performs the network I/O.
        val retrofit = ApiClientFactory.createRetrofit(viaCepBaseUrl, GsonBuilder().create())
        val api = retrofit.create(ViaCepAPI::class.java)
        val response = api.getEnderecoByCEP(cep).execute()
        val body = response.body()

        // A null body or any status other than 200 throws, which emitEndereco passes on through
        // onError.
        if (body == null || response.code() != 200) {
            throw CheckmobException("Erro - responseBody.code = ${response.code()} cep: $cep não encontrado.")
        }

        return SyncHelper.viaCepJsonToEndereco(JSONObject(body.string()))
    }

    private fun emitEndereco(lookup: ViaCepLookup, cep: String, emitter: ObservableEmitter<Endereco>) {
        try {
            emitter.onNext(lookup.fetchEndereco(cep))
            emitter.onComplete()
        } catch (e: Exception) {
            emitter.onError(e)
        }
    }

    fun createEnderecoObservable(cep: String): Observable<Endereco> {
        return Observable.create<Endereco> { emitter -> emitEndereco(this, cep, emitter) }
    }

    companion object {
        private var viaCepBaseUrl: String = "https://viacep.com.br/ws/"
    }
}
