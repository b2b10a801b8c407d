/*
 * Queries and deletes photo and attachment records with ORMLite query builders, mostly filtered by
 * service id, attachment type or position. The methods share no state. Each builds its own query
 * through the inherited queryBuilder or deleteBuilder and runs it once. Most methods catch
 * SQLException themselves and return 0, false or null instead of throwing. Some read the session's
 * client or user id, and one joins the service table through the application's service DAO.
 */
package com.calnerio.checkmob.database.dao;

import com.calnerio.checkmob.database.pojo.Foto;
import com.calnerio.checkmob.database.pojo.Servico;
import com.calnerio.checkmob.modules.application.CheckmobApplication;
import com.calnerio.checkmob.utils.StringUtils;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import app.model2.AttachmentType;

import account.SessionManager;

public class FotoDao extends BaseDao<Foto> {
	public FotoDao(RuntimeExceptionDao<Foto, Long> dao) {
		super(dao);
	}

	/**
	 * Counts only rows not marked deleted that belong to the session's client. Returns 0 when the
	 * query fails.
	 */
	@Override
	public long countOfAtivos() {
		long retorno = 0;
		try {
			retorno = queryBuilder().where()
					.eq("excluido", Boolean.FALSE).and()
					.eq("idClienteCinq", SessionManager.getInstance().getClientId())
					.countOf();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return retorno;
	}

	public long countByIdServico(long idServico) {
		long retorno = 0;
		try {
			// Counts every row linked to the service, including rows marked deleted.
			retorno = queryBuilder().where()
					.eq("idServico", idServico)
					.countOf();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return retorno;
	}

	/**
	 * Returns the first row for the client, or null when there is none or the query fails.
	 */
	public Foto getByIdCliente(long idCliente){
		QueryBuilder<Foto, Long> builder = this.queryBuilder();
		Where<Foto, Long> where = builder.where();
		Foto foto = null;
		try {
			where.eq("idCliente", idCliente);
			foto = builder.queryForFirst();
		} catch (SQLException e) {
		}
		return foto;
	}

	/**
	 * Returns null both when nothing matches and when the query fails, so callers cannot tell the
	 * two cases apart.
	 */
	public Foto getByServiceIdAndType(long idServico, int tipo) {
		QueryBuilder<Foto, Long> builder = this.queryBuilder();
		Where<Foto, Long> where = builder.where();
		try {
			where.eq("idServico", idServico).and().eq("tipo", tipo);
			return builder.queryForFirst();
		} catch (SQLException e) {
			return null;
		}
	}

	public List<Foto> getChassiPhotos(long idService) {
		QueryBuilder<Foto, Long> builder = this.queryBuilder();
		Where<Foto, Long> where = builder.where();
		// Photos of any of these three attachment types are returned together in one list.
		List<Integer> typeList = new ArrayList<Integer>();
		typeList.add(AttachmentType.OCR.getCode());
		typeList.add(AttachmentType.VIDEO.getCode());
		typeList.add(AttachmentType.CONFIRMACAO.getCode());
		List<Foto> fotos = null;
		try {
			where.eq("idServico", idService).and()
					.in("tipo", typeList);
			fotos = builder.query();
		} catch (SQLException e) {
		}
		return fotos;
	}

	/**
	 * A null service, or a service with no id, gives null without querying. A null position
	 * matches any position and returns the first row found.
	 */
	public Foto getByServicoTipoPosition(Servico servico, int tipo, Integer posicao) {
		if (servico != null && servico.getId() != null) {
			QueryBuilder<Foto, Long> builder = this.queryBuilder();
			Where<Foto, Long> where = builder.where();
			try {
				where.eq("idServico", servico.getId()).and().eq("tipo", tipo);
				if (posicao != null) {
					where.and().eq("posicao", posicao);
				}
				return builder.queryForFirst();
			} catch (SQLException e) {
				return null;
			}
		}
		return null;
	}

	public List<Foto> listByIdServico(long idServico) {
		QueryBuilder<Foto, Long> builder = this.queryBuilder();
		List<Foto> list;
		try {
			// Leaves out photos linked to questionnaire answers or document answers, so only the
			// service's own photos remain.
			builder.where().eq("idServico", idServico)
					.and().isNull("idRespostasQuestionario")
					.and().isNull("idRespostasDocumento");
			list = builder.query();
		} catch (SQLException e) {
			return null;
		}
		return list;
	}

	public List<Foto> listByServiceAndType(Servico servico, int tipo) {
		if (servico != null && servico.getId() != null) {
			QueryBuilder<Foto, Long> builder = this.queryBuilder();
			Where<Foto, Long> where = builder.where();
			List<Foto> list;
			try {
				where.eq("idServico", servico.getId()).and().eq("tipo", tipo);
				// Ascending by position, so for example positions 3, 1, 2 come back as 1, 2, 3.
				builder.orderBy("posicao", true);
				list = builder.query();
			} catch (SQLException e) {
				return null;
			}
			return list;
		}
		return null;
	}

	/**
	 * The tipo argument is used as a column name, so only rows where that column is set are
	 * returned.
	 */
	public List<Foto> listRespostasByIdServico(long id, String tipo) {
		QueryBuilder<Foto, Long> builder = this.queryBuilder();
		List<Foto> list;
		try {
			builder.where().eq("idServico", id)
					.and().isNotNull(tipo);
			list = builder.query();
		} catch (SQLException e) {
			return null;
		}
		return list;
	}

	public boolean serviceHasPendingPicture(long idServico) {
		QueryBuilder<Foto, Long> builder = this.queryBuilder();
		List<Foto> list;
		boolean hasPendingPicture = false;
		try {
			// Pending means not yet sent to the web. Upload to S3 is not checked here.
			builder.where().eq("enviadoWeb", false)
					.and().eq("idServico", idServico);
			// Loads every matching row only to test whether the list is non-empty. Returns false
			// if the query fails.
			list = builder.query();
			if (list.size() > 0) {
				hasPendingPicture = true;
			}
		} catch (SQLException e) {
		}
		return hasPendingPicture;
	}

	/**
	 * True when at least one row is linked to the service, whatever its sent flags.
	 */
	public boolean serviceHasPicture(long idServico) {
		QueryBuilder<Foto, Long> builder = this.queryBuilder();
		List<Foto> list;
		boolean hasPendingPicture = false;
		try {
			builder.where().eq("idServico", idServico);
			list = builder.query();
			if (list.size() > 0) {
				hasPendingPicture = true;
			}
		} catch (SQLException e) {
		}
		return hasPendingPicture;
	}

	public List<Foto> listFotosPendentes() {
		QueryBuilder<Foto, Long> builder = this.queryBuilder();
		QueryBuilder<Servico, Long> subBuilder = CheckmobApplication.getServicoDao().queryBuilder();

		List<Foto> listFotos = null;
		try {
			// The join limits photos to services that are finalized, belong to the session user
			// and are not deleted.
			subBuilder.where().eq("finalizado", true).and()
					.eq("idUsuario", SessionManager.getInstance().getUserId()).and()
					.eq("excluido", false);
			builder.join(subBuilder);
			// A photo counts as pending when either upload, web or S3, is still missing. Returns
			// null if the query fails.
			builder.where().eq("enviadoWeb", false)
					.or().eq("enviadoS3", false);
			listFotos = builder.query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return listFotos;
	}

	/**
	 * The argument is compared with the id column, so it picks one photo. That photo's client is
	 * looked up, and the delete then spares only that photo.
	 */
	public void deleteFotoClienteAtiga(long tamanhoLista) {
		DeleteBuilder<Foto, Long> deleteBuilder = this.deleteBuilder();
		QueryBuilder<Foto, Long> clienteDaFoto = this.queryBuilder();
		try {
			// Only the other photos of the same client as this photo are removed.
			clienteDaFoto.selectColumns("idCliente").where().eq("id", tamanhoLista);
			deleteBuilder.where().in("idCliente", clienteDaFoto).and().ne("id", tamanhoLista);
			deleteBuilder.delete();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public List<String> getPicturePathForDeletion() {
		List<Foto> fotos;
		List<Foto> destroyableList;
		QueryBuilder<Foto, Long> queryBuilder = this.queryBuilder();
		// Only these three columns are loaded, so other fields of the returned photos stay unset.
		// idServico is kept because the service check below needs it.
		queryBuilder.selectColumns("pathMobile", "idServico", "pathS3");
		try {
			// Only photos already sent to both S3 and the web, with an S3 path, are candidates for
			// deletion.
			queryBuilder.where()
					.eq("enviadoS3", true)
					.and().eq("enviadoWeb", true)
					.and().isNotNull("pathS3");
			fotos = queryBuilder.query();
		} catch (SQLException e) {
			e.printStackTrace();
			return null;
		}
		if (fotos == null) {
			return null;
		}

		// Filtra as fotos cujo serviço está pronto para exclusão
		destroyableList = new ArrayList<Foto>();
		for (Foto foto : fotos) {
			// Photos with no linked service are never selected.
			boolean canDestroy = foto.getServico() != null && foto.getServico().isReadyForDeletion();
			if (canDestroy) {
				destroyableList.add(foto);
			}
		}

		// Extrai apenas os paths das fotos visadas
		List<String> paths = new ArrayList<String>();
		for (Foto foto : destroyableList) {
			// Blank local paths are skipped, so the result may be shorter than the list of
			// deletable photos.
			if (!StringUtils.isBlank(foto.getPathMobile())) {
				paths.add(foto.getPathMobile());
			}
		}
		return paths;
	}
}
