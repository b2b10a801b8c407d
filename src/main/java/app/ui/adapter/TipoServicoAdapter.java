package app.ui.adapter;

import androidx.appcompat.app.AppCompatActivity;

import com.calnerio.checkmob.database.pojo.TipoServico;

import java.util.List;

/**
 * Picker for a service type (a PickerAdapter). A click returns its id as "ID_TIPO_SERVICO" and finishes the activity.
 */
public class TipoServicoAdapter extends PickerAdapter<TipoServico> {
  public TipoServicoAdapter(List<TipoServico> items, AppCompatActivity activity) {
    super(items, activity, "ID_TIPO_SERVICO");
  }

  @Override
  protected String nameOf(TipoServico item) {
    return item.getNome();
  }

  @Override
  protected long idOf(TipoServico item) {
    return item.getId();
  }
}
