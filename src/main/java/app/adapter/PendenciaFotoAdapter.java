/*
 * Shows a list of photos, each with a title built from the record it belongs to, its capture date
 * and a thumbnail; tapping a row or thumbnail opens the image in GalleryActivity. The constructor
 * resolves each photo's questionnaire and document answer rows through the DAOs up front and wraps
 * them in FotoItem, so binding only reads those wrappers. buildTitle picks the title source in a
 * fixed order: document answer, then questionnaire answer, then service order, then the plain
 * service.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calnerio.checkmob.R;
import com.calnerio.checkmob.database.pojo.Documento;
import com.calnerio.checkmob.database.pojo.Foto;
import com.calnerio.checkmob.database.pojo.OrdemServico;
import com.calnerio.checkmob.database.pojo.Questionario;
import com.calnerio.checkmob.database.pojo.RespostasDocumento;
import com.calnerio.checkmob.database.pojo.RespostasQuestionario;
import com.calnerio.checkmob.database.pojo.Servico;
import com.calnerio.checkmob.modules.application.CheckmobApplication;
import com.calnerio.checkmob.modules.camera.GalleryActivity;
import com.calnerio.checkmob.utils.AppUtils;
import com.calnerio.checkmob.utils.LabelCache;
import com.calnerio.checkmob.utils.StringUtils;

import app.model2.FontFace;
import app.util.ImageUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class PendenciaFotoAdapter extends RecyclerView.Adapter<PendenciaFotoAdapter.FotoViewHolder> {

    private Context context;
    /**
     * Filled once in the constructor, in the same order as the photos passed in. Nothing replaces
     * it afterwards.
     */
    private List<FotoItem> items = new ArrayList<>();
    private final LayoutInflater inflater;
    private final SimpleDateFormat dateFormat;
    private final LabelCache formatUtils;

    /**
     * Runs one database lookup per linked answer id for every photo, on the calling thread. A null
     * id simply leaves that answer null.
     */
    public PendenciaFotoAdapter(Context context, List<Foto> fotos) {
        for (Foto foto : fotos) {
            RespostasQuestionario questionario =
                    foto.getIdRespostasQuestionario() != null ?
                            CheckmobApplication.getRespostasQuestionarioDao().queryForId(foto.getIdRespostasQuestionario()) : null;

            RespostasDocumento documento =
                    foto.getIdRespostasDocumento() != null ?
                            CheckmobApplication.getRespostasDocumentoDao().queryForId(foto.getIdRespostasDocumento()) : null;

            items.add(new FotoItem(foto, questionario, documento));
        }

        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        this.formatUtils = new LabelCache();
    }

    /**
     * Returns null, instead of throwing, for an empty list or any out-of-range position. For
     * example, RecyclerView.NO_POSITION (-1) yields null.
     */
    private FotoItem getItem(int position) {
        if (items == null || items.isEmpty()) {
            return null;
        }

        try {
            return items.get(position);
        } catch (IndexOutOfBoundsException e) {
            return null;
        }
    }

    /**
     * Reads holder.item, so the item must be set on the holder first. Returns null when the photo
     * has no service, or when the linked document or questionnaire row is missing.
     */
    private String buildTitle(FotoViewHolder holder) {
        Servico servico = holder.item.foto.getServico();

        if (servico == null) {
            return null;
        }

        StringBuilder stringBuilder = new StringBuilder();

        if (holder.item.documento != null) {

            Documento documento = holder.item.documento.getDocumento();

            if (documento == null) return null;

            // With service code "A12", document "Check" and question "Front", the result is "A12 -
            // Check - Front". Without a code, it is "Check - Front".
            if (StringUtils.isBlank(servico.getCodigo())) {
                stringBuilder.append(documento.getNome());
            } else {
                stringBuilder.append(servico.getCodigo()).append(" - ").append(documento.getNome());
            }

            stringBuilder.append(" - ").append(holder.item.documento.getItemQuestoesDocumento().getQuestoesDocumento().getNome());
        } else if (holder.item.questionario != null) {

            Questionario questionario = holder.item.questionario.getQuestionario();
            if (questionario == null) return null;

            if (StringUtils.isBlank(servico.getCodigo())) {
                stringBuilder.append(questionario.getNome());
            } else {
                stringBuilder.append(servico.getCodigo()).append(" - ").append(questionario.getNome());
            }

            stringBuilder.append(" - ").append(holder.item.questionario.getItemQuestoes().getQuestoes().getNome());
        } else if (servico.getOrdemServico() != null) {

            OrdemServico ordemServico = servico.getOrdemServico();
            stringBuilder.append(formatUtils.getServiceOrderAbbrLabel(context)).append(" ")
                    .append(ordemServico.getCodigo());

            if (!StringUtils.isBlank(ordemServico.getNome())) {
                stringBuilder.append(" - ").append(ordemServico.getNome());
            } else if (servico.getCliente() != null) {
                stringBuilder.append(" - ").append(servico.getCliente().getNome());
            }

        } else {
            if (!StringUtils.isBlank(servico.getCodigo())) {
                stringBuilder.append(servico.getCodigo()).append(" - ");
            }

            if (servico.getCliente() != null) {
                stringBuilder.append(servico.getCliente().getNome());
            }
        }

        return stringBuilder.toString();
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull FotoViewHolder holder, int position) {
        // Uses the holder's current adapter position rather than the position argument. A null
        // result skips binding entirely.
        FotoItem foto = getItem(holder.getAdapterPosition());

        if (foto == null) return;

        // Must run before buildTitle, which reads the item through the holder.
        holder.item = foto;

        String title = buildTitle(holder);

        if (StringUtils.isBlank(title)) {
            title = context.getString(R.string.txt_blank_item);
        }

        holder.titleText.setText(title);
        // The date is formatted as day/month/year plus a 24-hour time, using the formatter built
        // once in the constructor.
        holder.subtitleText.setText(dateFormat.format(foto.foto.getDataFoto()));

        // A photo without a local path hides the whole row, so no image load is attempted for it.
        if (foto.foto == null || StringUtils.isBlank(foto.foto.getPathMobile())) {
            holder.rootLayout.setVisibility(View.GONE);
        } else {
            holder.rootLayout.setVisibility(View.VISIBLE);
            ImageUtils.loadImage(context, new File(foto.foto.getPathMobile()), holder.photoImage);
        }
    }

    @NonNull
    @Override
    public FotoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.row_pendencia, parent, false);
        return new FotoViewHolder(view);
    }

    private class FotoItem {
        Foto foto;
        RespostasQuestionario questionario;
        RespostasDocumento documento;

        FotoItem(Foto foto, RespostasQuestionario questionario, RespostasDocumento documento) {
            this.foto = foto;
            this.questionario = questionario;
            this.documento = documento;
        }
    }

    /**
     * One holder serves as the click listener for both the row and the thumbnail.
     */
    class FotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        FotoItem item;
        final TextView titleText;
        final TextView subtitleText;
        final ImageView photoImage;
        final LinearLayout rootLayout;

        FotoViewHolder(@NonNull View view) {
            super(view);

            // Both typefaces are resolved once per holder from the application context and applied
            // to the title and date.
            final Typeface typefaceMedium = AppUtils.getTypefaceByFont(CheckmobApplication.getAppContext(), FontFace.ROBOTO_MEDIUM);
            final Typeface typefaceLight = AppUtils.getTypefaceByFont(CheckmobApplication.getAppContext(), FontFace.ROBOTO_LIGHT);

            rootLayout = view.findViewById(R.id.linear_principal);
            titleText = view.findViewById(R.id.tvTitulo);
            subtitleText = view.findViewById(R.id.tvSubTitulo);
            photoImage = view.findViewById(R.id.ivIconStatus);

            rootLayout.setOnClickListener(this);
            photoImage.setOnClickListener(this);

            titleText.setTypeface(typefaceMedium);
            subtitleText.setTypeface(typefaceLight);
        }

        @Override
        public void onClick(View view) {
            // Resolves the item from the position at click time, so a click after the list has
            // moved still maps to the row's current item. A holder with no position returns here.
            FotoItem foto = getItem(getAdapterPosition());

            if (foto == null) {
                return;
            }

            Intent intent = new Intent(context, GalleryActivity.class);
            // The gallery screen receives only the local file path, under the "path" key.
            intent.putExtra("path", foto.foto.getPathMobile());
            context.startActivity(intent);
        }

    }
}
