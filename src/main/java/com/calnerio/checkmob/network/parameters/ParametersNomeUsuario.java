package com.calnerio.checkmob.network.parameters;

import com.calnerio.checkmob.database.pojo.Usuario;

/**
 * Parametro para requisicao de atualizar nome do usuario
 */
public class ParametersNomeUsuario {

    private long id;
    private String nome;
    private boolean ativo;

   /**
    * user must not be null. ativo is always sent as true.
    */
   public ParametersNomeUsuario(Usuario user, String nome) {
        this.id = user.getId();
        this.nome = nome;
        this.ativo = true;
    }

}
