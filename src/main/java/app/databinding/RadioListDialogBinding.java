/*
 * Inflates and binds the dialog_radio_list layout, whose root is a ScrollView. bind requires
 * eleven children, including two buttons, a checkbox, a radio button, two filter containers and a
 * separator. Only the button row, the radio group, one text view and the separator are kept as
 * fields. Three of the kept views are also exposed under alias fields that point to the same
 * objects. A missing child aborts binding with a NullPointerException naming the first absent id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calnerio.checkmob.R;

public final class RadioListDialogBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout buttons;

  @NonNull
  public final RadioGroup rg;

  @NonNull
  public final AppCompatTextView textView6;

  @NonNull
  public final View viewSeparadorFiltroChecklist;

  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final AppCompatTextView filterLabel;

  @NonNull
  public final LinearLayout buttonsContainer;

  /**
   * Of the twelve arguments, only rootView, buttons, rg, textView6 and
   * viewSeparadorFiltroChecklist are stored. The cancel and send buttons, cb_todos,
   * cb_todosChecklists, both filter containers and textViewChecklist are required but unreachable
   * from the binding afterwards.
   */
  private RadioListDialogBinding(@NonNull ScrollView rootView, @NonNull Button btnCancelar,
      @NonNull Button btnEnviar, @NonNull CheckBox cbTodos,
      @NonNull RadioButton cbTodosChecklists, @NonNull LinearLayout filtroContainer,
      @NonNull LinearLayout filtroContainerChecklist, @NonNull LinearLayout buttons,
      @NonNull RadioGroup rg, @NonNull AppCompatTextView textView6,
      @NonNull AppCompatTextView textViewChecklist,
      @NonNull View viewSeparadorFiltroChecklist) {
    // radioGroup, filterLabel and buttonsContainer are set to the same objects as rg, textView6
    // and buttons. Listeners or checked state set through either name act on one view.
    this.rootView = rootView;
    this.buttons = buttons;
    this.rg = rg;
    this.textView6 = textView6;
    this.viewSeparadorFiltroChecklist = viewSeparadorFiltroChecklist;
    this.radioGroup = rg;
    this.filterLabel = textView6;
    this.buttonsContainer = buttons;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static RadioListDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment. The caller gets a detached ScrollView root, for
    // example to set as a dialog's content.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RadioListDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so inflate returns the ScrollView itself, which bind expects;
    // returning the parent instead would fail the ScrollView cast.
    View root = inflater.inflate(R.layout.dialog_radio_list, parent, false);
    if (attachToParent) {
      // attachToParent set to true with a null parent reaches addView on null, so a parent is
      // required whenever attaching.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RadioListDialogBinding bind(@NonNull View rootView) {
    // Each required view is looked up in order; the first one missing is reported below.
    int id;
    missingId: {
      id = R.id.btn_cancelar;
      Button btnCancelar = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelar == null) {
        break missingId;
      }

      id = R.id.btn_enviar;
      Button btnEnviar = ViewBindings.findChildViewById(rootView, id);
      if (btnEnviar == null) {
        break missingId;
      }

      id = R.id.cb_todos;
      CheckBox cbTodos = ViewBindings.findChildViewById(rootView, id);
      if (cbTodos == null) {
        break missingId;
      }

      // findChildViewById's generic result is cast to RadioButton on assignment. A view of another
      // class under cb_todosChecklists fails with ClassCastException, not with the missing-view
      // message.
      id = R.id.cb_todosChecklists;
      RadioButton cbTodosChecklists = ViewBindings.findChildViewById(rootView, id);
      if (cbTodosChecklists == null) {
        break missingId;
      }

      id = R.id.filtro_container;
      LinearLayout filtroContainer = ViewBindings.findChildViewById(rootView, id);
      if (filtroContainer == null) {
        break missingId;
      }

      id = R.id.filtro_container_checklist;
      LinearLayout filtroContainerChecklist = ViewBindings.findChildViewById(rootView, id);
      if (filtroContainerChecklist == null) {
        break missingId;
      }

      id = R.id.ll_botoes;
      LinearLayout buttons = ViewBindings.findChildViewById(rootView, id);
      if (buttons == null) {
        break missingId;
      }

      id = R.id.radioGroup;
      RadioGroup rg = ViewBindings.findChildViewById(rootView, id);
      if (rg == null) {
        break missingId;
      }

      // textView6 is stored both as textView6 and as filterLabel. Renaming this id in the layout
      // breaks this lookup.
      id = R.id.textView6;
      AppCompatTextView textView6 = ViewBindings.findChildViewById(rootView, id);
      if (textView6 == null) {
        break missingId;
      }

      id = R.id.textViewChecklist;
      AppCompatTextView textViewChecklist = ViewBindings.findChildViewById(rootView, id);
      if (textViewChecklist == null) {
        break missingId;
      }

      id = R.id.view_separador_filtro_checklist;
      View viewSeparadorFiltroChecklist = ViewBindings.findChildViewById(rootView, id);
      if (viewSeparadorFiltroChecklist == null) {
        break missingId;
      }

      // Casting the root to ScrollView happens last, after all eleven lookups succeed.
      return new RadioListDialogBinding((ScrollView) rootView, btnCancelar, btnEnviar, cbTodos,
          cbTodosChecklists, filtroContainer, filtroContainerChecklist, buttons, rg, textView6,
          textViewChecklist, viewSeparadorFiltroChecklist);
    }
    // Reached only by a break. id names the first of the eleven lookups that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
