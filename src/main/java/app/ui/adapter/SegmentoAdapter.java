package app.ui.adapter;

import androidx.appcompat.app.AppCompatActivity;

import com.calnerio.checkmob.database.pojo.Segmento;

import java.util.List;

/**
 * Picker for a segment (a PickerAdapter). A click returns its id as "ID_SEGMENTO" and finishes the activity.
 */
public class SegmentoAdapter extends PickerAdapter<Segmento> {
  public SegmentoAdapter(List<Segmento> items, AppCompatActivity activity) {
    super(items, activity, "ID_SEGMENTO");
  }

  @Override
  protected String nameOf(Segmento item) {
    return item.getNome();
  }

  @Override
  protected long idOf(Segmento item) {
    return item.getId();
  }
}
