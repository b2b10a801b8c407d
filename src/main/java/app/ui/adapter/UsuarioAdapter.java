package app.ui.adapter;

import androidx.appcompat.app.AppCompatActivity;

import com.calnerio.checkmob.database.pojo.UsuarioCadastroOS;

import java.util.List;

/**
 * Picker for a user who may own orders (a PickerAdapter). A click returns its id as "ID_USUARIO" and finishes the activity.
 */
public class UsuarioAdapter extends PickerAdapter<UsuarioCadastroOS> {
  public UsuarioAdapter(List<UsuarioCadastroOS> items, AppCompatActivity activity) {
    super(items, activity, "ID_USUARIO");
  }

  @Override
  protected String nameOf(UsuarioCadastroOS item) {
    return item.getNome();
  }

  @Override
  protected long idOf(UsuarioCadastroOS item) {
    return item.getId();
  }
}
