/*
 * Links a user to a service order in the OrdemServicoUsuario table, with a web id, dates and a
 * deletion flag. The user and the order form a unique pair, and either one is inserted with the
 * link if it is still unsaved. getUsuario returns the attached user; when none is attached, it
 * looks one up through the user DAO by idUsuarioHolder.
 */
package com.calnerio.checkmob.database.pojo;

import com.calnerio.checkmob.database.config.Entity;
import com.calnerio.checkmob.modules.application.CheckmobApplication;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

@DatabaseTable(tableName = "OrdemServicoUsuario")
public class OrdemServicoUsuario extends Entity {

	@DatabaseField(generatedId=true)
	private long id;
	/**
	 * Used only as the lookup key in getUsuario when the usuario field is null.
	 */
	@DatabaseField
	private Long idUsuarioHolder;
	@DatabaseField
	private boolean excluido;
	@DatabaseField
	private Long idWeb;
	/**
	 * The uniqueCombo with idOrdemServico lets a user appear at most once per order.
	 */
	@DatabaseField(foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true, uniqueCombo = true, columnName = "idUsuario")
	private Usuario usuario;
	@DatabaseField(foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true, uniqueCombo = true, columnName = "idOrdemServico")
	private OrdemServico ordemServico;
	@DatabaseField(dataType = DataType.DATE_LONG, format = "y-M-d H:m:s")
	private Date dataCriacao;
	@DatabaseField(dataType = DataType.DATE_LONG, format = "y-M-d H:m:s")
	private Date dataAtualizacao;
	
	public Date getDataAtualizacao() {
		return dataAtualizacao;
	}

	public Date getDataCriacao() {
		return dataCriacao;
	}

	public long getId() {
		return id;
	}
	
	public Long getIdUsuarioHolder() {
		return idUsuarioHolder;
	}
	
	public Long getIdWeb() {
		return idWeb;
	}
	
	public OrdemServico getOrdemServico() {
		return ordemServico;
	}

	public Usuario getUsuario() {
		// An attached or auto-refreshed user is returned directly, without a database call.
		if(this.usuario != null)
			return this.usuario;
		
		// This fallback queries the database on every call, because the result is never stored in
		// the usuario field.
		return CheckmobApplication.getUsuarioDao().queryForId(this.idUsuarioHolder);
	}

	public boolean isExcluido() {
		return excluido;
	}
	
	public void setDataAtualizacao(Date dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}
	
	public void setDataCriacao(Date dataCriacao) {
		this.dataCriacao = dataCriacao;
	}
	
	public void setExcluido(boolean excluido) {
		this.excluido = excluido;
	}

	public void setId(long id) {
		this.id = id;
	}
	
	public void setIdUsuarioHolder(Long idUsuarioHolder) {
		this.idUsuarioHolder = idUsuarioHolder;
	}
	
	public void setIdWeb(Long idWeb) {
		this.idWeb = idWeb;
	}

	public void setOrdemServico(OrdemServico ordemServico) {
		this.ordemServico = ordemServico;
	}
	
	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}

}
