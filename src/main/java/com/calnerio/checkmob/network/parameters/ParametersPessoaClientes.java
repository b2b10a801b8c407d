/*
 * Pairs a person id with the web ids of clients named in a space-separated string of local client
 * ids, resolved one at a time through the client DAO.
 */
package com.calnerio.checkmob.network.parameters;

import com.calnerio.checkmob.database.dao.BaseDao;
import com.calnerio.checkmob.database.pojo.Cliente;
import com.calnerio.checkmob.modules.application.CheckmobApplication;
import com.calnerio.checkmob.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ParametersPessoaClientes {

    private long idPessoa;
    private List<Long> idsClientes;

    public ParametersPessoaClientes(long idPessoa, String idsClientes){
        this.idPessoa = idPessoa;
        this.idsClientes = new ArrayList<>();

        // A blank string leaves an empty list, never null.
        if(StringUtils.isBlank(idsClientes)){
            return;
        }

        // Splitting on single spaces can yield empty pieces, as "4  9" gives "4", "", "9"; empty
        // pieces are skipped. Every other piece must parse as a long. Ids with no stored client
        // add nothing.
        String[] ids = idsClientes.split(" ");
        Cliente cliente;

        BaseDao dao = CheckmobApplication.getClienteDao();

        for(String id : ids){
            if(!id.isEmpty()){
                cliente = (Cliente)dao.queryForId(Long.parseLong(id));
                if(cliente != null){
                    this.idsClientes.add(cliente.getIdWebIfNotNull());
                }
            }
        }
    }
}
