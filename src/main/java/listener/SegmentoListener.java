package listener;

import com.calnerio.checkmob.database.pojo.Segmento;

import java.util.List;

/** Told when a segment download has stored the segments. */
public interface SegmentoListener {
    void onSegmentosUpdated(List<Segmento> segmentos);
}
