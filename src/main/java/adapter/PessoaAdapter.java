package adapter;

import androidx.appcompat.app.AppCompatActivity;

import app.model.NamedRef;
import app.ui.adapter.PickerAdapter;

import java.util.List;

/**
 * Picker for a person of the client (a PickerAdapter). A click returns its id as "ID_PESSOA" and finishes the activity.
 */
public class PessoaAdapter extends PickerAdapter<NamedRef> {
  public PessoaAdapter(List<NamedRef> items, AppCompatActivity activity) {
    super(items, activity, "ID_PESSOA");
  }

  @Override
  protected String nameOf(NamedRef item) {
    return item.getName();
  }

  @Override
  protected long idOf(NamedRef item) {
    return item.getId();
  }
}
