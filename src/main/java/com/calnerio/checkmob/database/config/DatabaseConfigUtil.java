/*
 * Standalone tool that writes an ORMLite table configuration file for the persisted entity
 * classes. Running main passes the class list to OrmLiteConfigUtil.writeConfigFile, which reads
 * each class's field annotations and writes the resulting table descriptions to
 * ormlite_config.txt. On Android, ORMLite can load that file instead of scanning annotations by
 * reflection at startup. The file therefore has to be regenerated whenever an entity class or its
 * fields change, or the stored configuration will no longer match the classes.
 */
package com.calnerio.checkmob.database.config;

import com.calnerio.checkmob.database.pojo.AppCliente;
import com.calnerio.checkmob.database.pojo.CamposPersonalizados;
import com.calnerio.checkmob.database.pojo.Cliente;
import com.calnerio.checkmob.database.pojo.CustomLabel;
import com.calnerio.checkmob.database.pojo.DataAtualizacao;
import com.calnerio.checkmob.database.pojo.Documento;
import com.calnerio.checkmob.database.pojo.DocumentoQuestionario;
import com.calnerio.checkmob.database.pojo.DocumentoRespondido;
import com.calnerio.checkmob.database.pojo.Endereco;
import com.calnerio.checkmob.database.pojo.EnderecoHelper;
import com.calnerio.checkmob.database.pojo.FieldsOpcoesCampo;
import com.calnerio.checkmob.database.pojo.FieldsPersonalizados;
import com.calnerio.checkmob.database.pojo.Foto;
import com.calnerio.checkmob.database.pojo.Grupo;
import com.calnerio.checkmob.database.pojo.GrupoCampo;
import com.calnerio.checkmob.database.pojo.HistoricoServico;
import com.calnerio.checkmob.database.pojo.ItemQuestoes;
import com.calnerio.checkmob.database.pojo.ItemQuestoesDocumento;
import com.calnerio.checkmob.database.pojo.Objetivo;
import com.calnerio.checkmob.database.pojo.OrdemServico;
import com.calnerio.checkmob.database.pojo.OrdemServicoQuestionario;
import com.calnerio.checkmob.database.pojo.OrdemServicoUsuario;
import com.calnerio.checkmob.database.pojo.Pais;
import com.calnerio.checkmob.database.pojo.Pessoa;
import com.calnerio.checkmob.database.pojo.PessoaCliente;
import com.calnerio.checkmob.database.pojo.Produto;
import com.calnerio.checkmob.database.pojo.Questionario;
import com.calnerio.checkmob.database.pojo.QuestionarioGrupo;
import com.calnerio.checkmob.database.pojo.QuestionarioRespondido;
import com.calnerio.checkmob.database.pojo.QuestionarioTipoServico;
import com.calnerio.checkmob.database.pojo.QuestionarioVinculado;
import com.calnerio.checkmob.database.pojo.Questoes;
import com.calnerio.checkmob.database.pojo.QuestoesDocumento;
import com.calnerio.checkmob.database.pojo.RespostasDocumento;
import com.calnerio.checkmob.database.pojo.RespostasQuestionario;
import com.calnerio.checkmob.database.pojo.SecaoDocumento;
import com.calnerio.checkmob.database.pojo.SecaoQuestionario;
import com.calnerio.checkmob.database.pojo.Segmento;
import com.calnerio.checkmob.database.pojo.SegmentoCliente;
import com.calnerio.checkmob.database.pojo.SegmentoGrupo;
import com.calnerio.checkmob.database.pojo.SegmentoQuestionario;
import com.calnerio.checkmob.database.pojo.SegmentoUsuario;
import com.calnerio.checkmob.database.pojo.Servico;
import com.calnerio.checkmob.database.pojo.Session;
import com.calnerio.checkmob.database.pojo.StatusOrdemServico;
import com.calnerio.checkmob.database.pojo.TipoServico;
import com.calnerio.checkmob.database.pojo.Usuario;
import com.calnerio.checkmob.database.pojo.UsuarioCadastroOS;
import com.calnerio.checkmob.database.pojo.UsuarioGrupo;
import com.calnerio.checkmob.database.pojo.VisualizacaoOrdemServico;
import com.j256.ormlite.android.apptools.OrmLiteConfigUtil;

import java.io.IOException;
import java.sql.SQLException;

/**
 * Inherits the static writeConfigFile helper from OrmLiteConfigUtil; no instance of this class is
 * created or used.
 */
public class DatabaseConfigUtil extends OrmLiteConfigUtil {

    /**
     * Lists every entity class that gets a table entry in the generated file. A class left out of
     * this array has no configuration written, so a new persisted class must be added here before
     * main is run again. Each entry needs ORMLite table or field annotations for writeConfigFile
     * to describe it.
     */
    private static final Class<?>[] classes = {
            AppCliente.class,
            CamposPersonalizados.class,
            Cliente.class,
            DataAtualizacao.class,
            Documento.class,
            DocumentoQuestionario.class,
            DocumentoRespondido.class,
            Endereco.class,
            EnderecoHelper.class,
            FieldsOpcoesCampo.class,
            FieldsPersonalizados.class,
            Foto.class,
            Grupo.class,
            GrupoCampo.class,
            HistoricoServico.class,
            ItemQuestoes.class,
            ItemQuestoesDocumento.class,
            CustomLabel.class,
            Objetivo.class,
            OrdemServico.class,
            OrdemServicoQuestionario.class,
            OrdemServicoUsuario.class,
            Pais.class,
            Pessoa.class,
            PessoaCliente.class,
            Produto.class,
            Questionario.class,
            QuestionarioGrupo.class,
            QuestionarioRespondido.class,
            QuestionarioTipoServico.class,
            QuestionarioVinculado.class,
            Questoes.class,
            QuestoesDocumento.class,
            RespostasDocumento.class,
            RespostasQuestionario.class,
            SecaoDocumento.class,
            SecaoQuestionario.class,
            Segmento.class,
            SegmentoCliente.class,
            SegmentoGrupo.class,
            SegmentoQuestionario.class,
            SegmentoUsuario.class,
            Servico.class,
            Session.class,
            StatusOrdemServico.class,
            TipoServico.class,
            Usuario.class,
            UsuarioCadastroOS.class,
            UsuarioGrupo.class,
            VisualizacaoOrdemServico.class
    };

    /**
     * Runs outside the app, and args are ignored; writing the file is its only effect. An
     * SQLException or IOException raised while building the configuration or writing the file
     * propagates and ends the run.
     */
    public static void main(String[] args) throws SQLException, IOException {
        // The file name is relative; OrmLiteConfigUtil resolves it to the project's raw resource
        // directory before writing, so the result ships as a raw resource.
        writeConfigFile("ormlite_config.txt", classes);
    }

}
