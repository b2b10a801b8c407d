/*
 * Shared base for checklist rows, binding one QuestionAnswer into a recycled row view. Subclasses
 * call bindItem, which stores the item and then lays out the answer, observation field and photo
 * button in a fixed order. Tapping the photo button opens the camera, the gallery or a view/delete
 * dialog, depending on whether a photo exists and whether the item is editable. Observation text
 * is written back to the item on every edit. Changes that alter layout call notifyDataSetChanged
 * on the adapter so that every row rebinds.
 */
package checklist.holder;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageButton;

import com.calnerio.checkmob.R;
import com.calnerio.checkmob.database.pojo.AppCliente;
import com.calnerio.checkmob.database.pojo.QuestionarioRespondido;
import com.calnerio.checkmob.modules.application.CheckmobApplication;
import com.calnerio.checkmob.modules.camera.CameraActivity;
import com.calnerio.checkmob.modules.camera.GalleryActivity;
import com.calnerio.checkmob.modules.camera.NewCameraActivity;
import com.calnerio.checkmob.modules.checklist.activity.FindLocationActivity;
import com.calnerio.checkmob.modules.checklist.adapter.QuestionAnswer;
import com.calnerio.checkmob.utils.AppUtils;
import com.calnerio.checkmob.utils.StringUtils;
import com.calnerio.checkmob.utils.layout.AdapterSafeEditText;

import app.checklist.ui.ChecklistAdapter;

import app.model2.RequestCode;
import app.model2.VideoQuality;

import app.service.ChecklistManager;

import app.util.AppPreferences;
import app.util.ImageUtils;

import com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder;

public abstract class ChecklistViewHolder extends ChildViewHolder
{
    /**
     * Every helper reads the item through getItem, so it must be set before any of them runs.
     */
    private ChecklistAdapter adapter;
    private QuestionAnswer item;
    private ImageButton photoButton;
    /**
     * Kept so that the watcher from the previous bind can be removed when the row is recycled.
     * Without that, watchers would pile up on one EditText.
     */
    private TextWatcher observationWatcher;

    private void openGallery() {
        final Activity activity = getAdapter().getActivity();
        final Intent intent = new Intent();
        intent.setClass(activity, GalleryActivity.class);
        // Historic items pass their photo path under a different extra key from local ones.
        if (getItem().isHistorico()) {
            intent.putExtra("path_s3", getItem().getPathFoto());
        }
        else {
            intent.putExtra("path", getItem().getPathFoto());
        }
        activity.startActivity(intent);
    }

    private void openCamera() {
        final Activity activity = getAdapter().getActivity();
        final Intent intent = new Intent();
        // Chooses the capture screen in priority order: the location screen when the client
        // enables photos with coordinates, then the legacy camera if the preference is set,
        // otherwise the newer camera.
        final AppCliente appCliente = CheckmobApplication.getAppCliente();
        if (appCliente != null && appCliente.isHabilitaFotoComCoordenada()) {
            intent.setClass(activity, FindLocationActivity.class);
        }
        else if (AppPreferences.isCameraLegacy()) {
            intent.setClass(activity, CameraActivity.class);
        }
        else {
            intent.setClass(activity, NewCameraActivity.class);
        }
        final QuestionarioRespondido questionario = ChecklistManager.getCurrentQuestionario();
        // Assumes a current questionario is set; the capture size comes from its image quality
        // code.
        final VideoQuality quality = VideoQuality.byCode(questionario.getQuestionario().getQualidadeImagem());
        // The leading "" makes the ids concatenate as text instead of adding as numbers. For
        // example, questionario 7 and item 12 give "7_12_" followed by the current millis.
        final String customUiid = "" + questionario.getQuestionario().getId() + "_" + getItem()
                .getIdItem() + "_" + System.currentTimeMillis();
        intent.putExtra("ID_ITEM", getItem().getIdItem());
        intent.putExtra("CUSTOM_UIID", customUiid);
        intent.putExtra("width", quality.getWidth());
        intent.putExtra("height", quality.getHeight());
        intent.putExtra("FROM_CHECKLIST", true);
        // The result comes back to the activity under the PICTURE request code, not to this
        // holder.
        activity.startActivityForResult(intent, RequestCode.PICTURE.getCode());
    }

    /**
     * Returns 0 for items that are not editable, which updatePhotoButton reads as "leave the icon
     * untinted".
     */
    private int photoTintColor() {
        if (getItem().isEditavel()) {
            if (getItem().isFotoObrigatoria()) {
                return R.color.cm_reprovado;
            }
            return R.color.cm_bluish;
        }
        return 0;
    }

    /**
     * Picks the icon from the item state. With a photo, an editable item gets ic_image. A
     * non-editable one gets the checklist or cloud image depending on isFotoEnviada, in red when
     * the photo is required. Without a photo, the red variant again marks a required photo.
     */
    private int photoIconResource() {
        if (!StringUtils.isBlank(getItem().getPathFoto()))
        {
            if (getItem().isEditavel()) {
                return R.drawable.ic_image;
            }
            if (getItem().isFotoEnviada()) {
                if (getItem().isFotoObrigatoria()) {
                    return R.drawable.ic_checklist_image_red;
                }
                return R.drawable.ic_checklist_image;
            }
            if (getItem().isFotoObrigatoria()) {
                return R.drawable.ic_cloud_image_red;
            }
            return R.drawable.ic_cloud_image_blue;
        }
        if (getItem().isFotoObrigatoria()) {
            return R.drawable.ic_cam_obg;
        }
        return R.drawable.ic_camera;
    }

    private void showPhotoOptions() {
        final Activity activity = getAdapter().getActivity();
        if (activity == null) {
            return;
        }
        // With a photo, an editable item gets the three-way dialog and a read-only item goes
        // straight to the gallery. Without a photo, an editable item opens the camera, and a
        // read-only one does nothing.
        if (!StringUtils.isBlank(getItem().getPathFoto())) {
            if (getItem().isEditavel()) {
                new AppUtils().showTripleChoiceDialog(activity,
                        activity.getString(R.string.txt_what_do_you_want),
                        activity.getString(R.string.txt_photo_view),
                        activity.getString(R.string.txt_photo_delete),
                        activity.getString(R.string.txt_go_back),
                        new AppUtils.TripleChoiceListener() {
                    @Override
                    public void onPositive() {
                        openGallery();
                    }

                    @Override
                    public void onNegative() {
                        getItem().deleteFoto();
                        // The deletion changes the icon and the visibility of the photo button, so
                        // every row is redrawn.
                        getAdapter().notifyDataSetChanged();
                    }

                    @Override
                    public void onNeutral() {
                        // Do nothing
                    }
                });
            }
            else {
                openGallery();
            }
        }
        else if (getItem().isEditavel()) {
            openCamera();
        }
    }

    private void hideObservation() {
        this.itemView.findViewById(R.id.linear_observacao).setVisibility(View.GONE);
        this.itemView.findViewById(R.id.edit_observacao).clearFocus();
    }

    private void initPhotoButton() {
        this.photoButton = this.itemView.findViewById(R.id.ib_foto_questao);
        // Must run before updatePhotoButton, which dereferences photoButton.
        this.itemView.findViewById(R.id.linear_resposta).setVisibility(View.VISIBLE);
    }

    private void onObservationClick(View view) {
        AppUtils.showKeyboard(getAdapter().getActivity(), view);
    }

    private void onObservationFocusChanged(View v, boolean hasFocus) {
        if (hasFocus) {
            AppUtils.showKeyboard(getAdapter().getActivity(), v);
        }
    }

    private void onPhotoButtonClick(View view) {
        showPhotoOptions();
    }

    /**
     * The old watcher is removed before a new one is attached. Each new watcher writes to whatever
     * item getItem returns at the time of the edit.
     */
    private void setupObservationListeners() {
        final AdapterSafeEditText edit_obs =  this.itemView.findViewById(R.id.edit_observacao);
        edit_obs.setOnClickListener(view -> onObservationClick(view));
        edit_obs.setOnFocusChangeListener((view, hasFocus) -> onObservationFocusChanged(view, hasFocus));
        edit_obs.removeTextChangedListener(this.observationWatcher);
        this.observationWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String texto = s.toString();
                getItem().setObservacao(texto);
            }
        };
        edit_obs.addTextChangedListener(this.observationWatcher);
    }

    private void showObservation() {
        this.itemView.findViewById(R.id.linear_observacao).setVisibility(View.VISIBLE);
    }

    private void setupPhotoButtonListener() {
        this.photoButton.setOnClickListener(view -> onPhotoButtonClick(view));
    }

    private void updatePhotoButton() {
        // Single-answer questions always count as active. Multiple-choice options show the button
        // only once they are answered.
        boolean isQuestionActive = true;
        if (getItem().isMultipleChoice()) {
            isQuestionActive = getItem().hasResposta();
        }
        // Needs photos to be allowed, the question to be active, and either editing rights or an
        // existing photo. A read-only item with no photo therefore hides the button.
        if (getItem().isPermiteFoto() && isQuestionActive && (getItem().isEditavel() || !StringUtils.isBlank(getItem().getPathFoto()))) {
            this.photoButton.setVisibility(View.VISIBLE);
            this.photoButton.setImageResource(photoIconResource());
            final int tint = photoTintColor();
            // Skipped when photoTintColor returned 0, meaning the item is not editable.
            if (tint > 0) {
                ImageUtils.tintImageView(this.photoButton, tint);
            }
            setupPhotoButtonListener();
        }
        else {
            this.photoButton.setVisibility(View.GONE);
        }
    }

    ChecklistViewHolder(View view, ChecklistAdapter adapter) {
        super(view);
        this.adapter = adapter;
    }

    ChecklistAdapter getAdapter() {
        return this.adapter;
    }

    QuestionAnswer getItem() {
        return this.item;
    }

    void bindItem(QuestionAnswer item) {
        // Assigned first because bindValue, updateObservation and updatePhotoButton all read
        // getItem. Any text watcher still attached while fields are reset writes to this new item.
        this.item = item;

        initPhotoButton();
        bindValue();
        updateObservation();
        updatePhotoButton();

        // Collapses or expands the whole row according to isDesviar.
        AppUtils.toggleViewCollapsed(this.itemView, getItem().isDesviar());

        setupObservationListeners();
    }

    /**
     * Fills the subclass's answer widget from getItem. It runs before the observation and photo
     * updates.
     */
    abstract void bindValue();

    void updateObservation() {
        AdapterSafeEditText et_obs_interna = this.itemView.findViewById(R.id.edit_observacao);
        // Runs before setupObservationListeners swaps the watcher, so the watcher from the
        // previous bind sees this setText.
        et_obs_interna.setText(getItem().getObservacao());
        et_obs_interna.setEnabled(getItem().isEditavel());
        // mudando o hint da observação para obrigátoria
        String hint = getAdapter().getActivity().getString(R.string.txt_edit_hint_obs);
        if (getItem().isObservacaoObrigatoria()) {
            // Appends a red asterisk to the hint to mark the observation as mandatory.
            et_obs_interna.setHint(Html.fromHtml(hint + "<font color=#FC3031> *</font>"));
        } else {
            et_obs_interna.setHint(hint);
        }
        // Controlando a visibilidade do editext de observação
        if (getItem().isPermiteObservacao() && getItem().hasResposta()) {
            showObservation();
        } else {
            hideObservation();
        }
    }
}
