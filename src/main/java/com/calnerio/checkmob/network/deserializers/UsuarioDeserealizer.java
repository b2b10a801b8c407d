/*
 * Gson deserializer for the user response. A "status" of "1" parses the "data" member, or the
 * whole object when there is none, into a Usuario with a plain Gson, so adapters registered on the
 * outer Gson are not applied. Any other status shows a toast chosen by exact match on "mensagem"
 * and returns null.
 */
package com.calnerio.checkmob.network.deserializers;

import com.calnerio.checkmob.R;
import com.calnerio.checkmob.database.pojo.Usuario;
import com.calnerio.checkmob.modules.application.CheckmobApplication;
import com.calnerio.checkmob.utils.AppUtils;
import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class UsuarioDeserealizer implements JsonDeserializer<Object> {

    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        // get returns null for a missing member, so a response without "status" throws
        // NullPointerException here; the same holds for "mensagem" on the failure path.
        boolean sucesso = json.getAsJsonObject().get("status").getAsString().equals("1");

        if(sucesso) {
            //Vem com wrapper de data
            JsonElement data = json.getAsJsonObject();
            if (json.getAsJsonObject().get("data") != null) {
                data = json.getAsJsonObject().get("data");
            }

            return new Gson().fromJson(data, Usuario.class);
        }else{
            // A generic message is used unless the server text exactly matches one of the two
            // known strings below.
            String descricao = CheckmobApplication.getAppContext().getResources().getString(R.string.cod_03);

            if (json.getAsJsonObject().get("mensagem").getAsString().equals("IdDevice diferente do cadastrado")) {
                descricao = CheckmobApplication.getAppContext().getResources().getString(R.string.usuario_id_device);
            } else if (json.getAsJsonObject().get("mensagem").getAsString().equals("Usuário Inapto")) {
                descricao = CheckmobApplication.getAppContext().getResources().getString(R.string.usuario_desativado);
            }

            AppUtils.postToastOnMainThread(descricao);
            return null;
        }
    }

}
