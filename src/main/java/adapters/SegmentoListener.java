package adapters;

import android.view.View;

import com.calnerio.checkmob.R;
import com.calnerio.checkmob.database.pojo.Segmento;
import com.calnerio.checkmob.modules.application.CheckmobApplication;
import com.calnerio.checkmob.modules.sincronizacao.activity.SegmentosActivity;
import com.calnerio.checkmob.network.handler.sincronizacao.SegmentoDownloadTask;
import com.calnerio.checkmob.utils.AppUtils;

import app.ui.adapter.PickerAdapter;

import java.util.Collections;
import java.util.List;

/**
 * The segment list of SegmentosActivity (despite its name, an adapter). A click downloads that
 * segment's data with SegmentoDownloadTask, counting from the segment's last download. While a
 * background push is running the download waits: shouldReload() reports it and reload(), called
 * when the push is done, starts it. The task hands the refreshed segments back through
 * onSegmentosUpdated. Filtering and rows are PickerAdapter's.
 */
public class SegmentoListener extends PickerAdapter<Segmento> implements listener.SegmentoListener {

    private SegmentosActivity activity;
    private Segmento pendingDownload;

    public SegmentoListener(List<Segmento> items, SegmentosActivity activity) {
        super(items, activity, null);
        this.activity = activity;
    }

    private void download(Segmento segmento) {
        new SegmentoDownloadTask(activity, Collections.singletonList(segmento.getId()),
                segmento.getDataDownload(), this).execute();
    }

    @Override
    protected void onItemClicked(Segmento segmento, View view) {
        if (CheckmobApplication.isAnyServiceActive()) {
            pendingDownload = segmento;
            AppUtils.postToastOnMainThread(activity.getString(R.string.aguarde));
        } else {
            download(segmento);
        }
    }

    public boolean shouldReload() {
        return pendingDownload != null;
    }

    public void reload() {
        Segmento segmento = pendingDownload;
        pendingDownload = null;
        download(segmento);
    }

    @Override
    public void onSegmentosUpdated(List<Segmento> segmentos) {
        activity.runOnUiThread(() -> setItems(segmentos));
    }

    @Override
    protected String nameOf(Segmento segmento) {
        return segmento.getNome();
    }

    @Override
    protected long idOf(Segmento segmento) {
        return segmento.getId();
    }
}
