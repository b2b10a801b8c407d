/*
 * Binds one drawer header layout under many names. bind looks up 33 distinct child views in a
 * fixed order, and the constructor spreads them across 61 public fields, so several fields refer
 * to the very same view. inflate creates the layout detached, adds it to parent only when asked
 * and passes it to bind. bind throws a NullPointerException naming the first id it cannot find.
 * Because fields alias, a change made through one name, such as visibility, text or a click
 * listener, shows through every other name bound to the same view. Adding a name means adding a
 * constructor parameter at the right position and passing a local from bind there.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calnerio.checkmob.R;

/**
 * Binding for content_map_headerview, rooted at a LinearLayout. The drawer's filter header that the client, contact, record and
 * service-order lists, the map and the main screen bind, each under the names its code uses.
 */
public final class NavHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The same ImageButton as closeButton, btnClose and closeDrawerButton; all four take the view
   * found under btn_close.
   */
  @NonNull
  public final ImageButton btnFechar;

  /**
   * The segment row, its text and its active-filter icon are the second to fourth lookups in bind,
   * and each fills only its own field.
   */
  @NonNull
  public final LinearLayout layoutSegmento;

  @NonNull
  public final AppCompatTextView tvSegmento;

  @NonNull
  public final ImageView ivSegmentoFiltroAtivo;

  /**
   * Shares the date_filter view with dateFilter, rowDate and dateFilterButton. tvData shares
   * date_text and ivDataFiltroAtivo shares date_indicator in the same way.
   */
  @NonNull
  public final LinearLayout layoutData;

  @NonNull
  public final AppCompatTextView tvData;

  @NonNull
  public final ImageView ivDataFiltroAtivo;

  /**
   * The layout_localizacao row, also exposed as locationFilterButton. tvLocalizacao is also
   * locationText and locationLabel.
   */
  @NonNull
  public final LinearLayout layoutLocalizacao;

  @NonNull
  public final AppCompatTextView tvLocalizacao;

  /**
   * The same object is also held by secondaryIndicator.
   */
  @NonNull
  public final ImageView ivLocalizacaoFiltroAtivo;

  /**
   * Its own lookup, rv_campos_personalizados, distinct from headerRecyclerView and
   * customFieldsList, which come from separate ids.
   */
  @NonNull
  public final RecyclerView rvCamposPersonalizados;

  /**
   * The client filter row, its text and its badge each have their own id and fill one field
   * apiece.
   */
  @NonNull
  public final LinearLayout clientesFilterButton;

  @NonNull
  public final AppCompatTextView clientsText;

  @NonNull
  public final ImageView selectedClientsBadge;

  /**
   * Its own id, location_row, separate from the layout_localizacao row behind layoutLocalizacao.
   */
  @NonNull
  public final LinearLayout locationRow;

  @NonNull
  public final LinearLayout locationFilterButton;

  @NonNull
  public final AppCompatTextView locationText;

  /**
   * An AppCompatButton. The apply_filter_button view must be of that type, or the assignment in
   * bind throws ClassCastException.
   */
  @NonNull
  public final AppCompatButton applyFilterButton;

  @NonNull
  public final RecyclerView headerRecyclerView;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final LinearLayout dateFilter;

  @NonNull
  public final AppCompatTextView dateText;

  @NonNull
  public final ImageView dateIndicator;

  /**
   * The status_filter view, also reachable as rowStatus and statusFilterButton. statusText is
   * shared the same way with txtStatus and statusLabel, and statusIndicator with imgStatusActive.
   */
  @NonNull
  public final LinearLayout statusFilter;

  @NonNull
  public final AppCompatTextView statusText;

  @NonNull
  public final ImageView statusIndicator;

  /**
   * Also checklistFilterButton. checklistText is also checklistLabel.
   */
  @NonNull
  public final LinearLayout checklistFilter;

  @NonNull
  public final AppCompatTextView checklistText;

  @NonNull
  public final ImageView checklistIndicator;

  @NonNull
  public final ImageButton btnClose;

  @NonNull
  public final LinearLayout rowStatus;

  @NonNull
  public final AppCompatTextView txtStatus;

  @NonNull
  public final ImageView imgStatusActive;

  /**
   * The row_priority view, also priorityFilterButton. txtPriority and imgPriorityActive are also
   * priorityLabel and priorityIndicator.
   */
  @NonNull
  public final LinearLayout rowPriority;

  @NonNull
  public final AppCompatTextView txtPriority;

  @NonNull
  public final ImageView imgPriorityActive;

  @NonNull
  public final LinearLayout rowDate;

  @NonNull
  public final AppCompatTextView txtDate;

  @NonNull
  public final ImageView imgDateActive;

  /**
   * The row_atrasadas view, also atrasadaRow. Its text and checkbox are also atrasadasLabel and
   * atrasadaCheckBox.
   */
  @NonNull
  public final LinearLayout rowAtrasadas;

  @NonNull
  public final AppCompatTextView txtAtrasadas;

  /**
   * The same CheckBox object as atrasadaCheckBox, so a checked-change listener set through either
   * name replaces one set through the other.
   */
  @NonNull
  public final CheckBox chkAtrasadas;

  @NonNull
  public final ImageButton closeDrawerButton;

  /**
   * Its own id, filters_container; no other field is passed this view.
   */
  @NonNull
  public final LinearLayout filtersContainer;

  @NonNull
  public final LinearLayout statusFilterButton;

  @NonNull
  public final AppCompatTextView statusLabel;

  @NonNull
  public final LinearLayout priorityFilterButton;

  @NonNull
  public final AppCompatTextView priorityLabel;

  @NonNull
  public final ImageView priorityIndicator;

  @NonNull
  public final LinearLayout dateFilterButton;

  @NonNull
  public final AppCompatTextView dateLabel;

  @NonNull
  public final LinearLayout checklistFilterButton;

  @NonNull
  public final AppCompatTextView checklistLabel;

  /**
   * Bound to the iv_localizacao_filtro_ativo view, the same object as ivLocalizacaoFiltroAtivo.
   */
  @NonNull
  public final ImageView secondaryIndicator;

  @NonNull
  public final AppCompatTextView locationLabel;

  @NonNull
  public final LinearLayout atrasadaRow;

  @NonNull
  public final AppCompatTextView atrasadasLabel;

  @NonNull
  public final CheckBox atrasadaCheckBox;

  /**
   * One of the views with no alias, looked up under distance_spinner.
   */
  @NonNull
  public final Spinner distanceSpinner;

  @NonNull
  public final RecyclerView customFieldsList;

  /**
   * The last field and the last lookup; it has no alias.
   */
  @NonNull
  public final ImageButton ibConfirmarNotificacao;

  /**
   * Takes one argument per public field in declaration order, so the same view arrives in several
   * positions. For example, btnClose from bind fills the positions of btnFechar, closeButton,
   * btnClose and closeDrawerButton.
   */
  private NavHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton btnFechar,
      @NonNull LinearLayout layoutSegmento,
      @NonNull AppCompatTextView tvSegmento,
      @NonNull ImageView ivSegmentoFiltroAtivo,
      @NonNull LinearLayout layoutData,
      @NonNull AppCompatTextView tvData,
      @NonNull ImageView ivDataFiltroAtivo,
      @NonNull LinearLayout layoutLocalizacao,
      @NonNull AppCompatTextView tvLocalizacao,
      @NonNull ImageView ivLocalizacaoFiltroAtivo,
      @NonNull RecyclerView rvCamposPersonalizados,
      @NonNull LinearLayout clientesFilterButton,
      @NonNull AppCompatTextView clientsText,
      @NonNull ImageView selectedClientsBadge,
      @NonNull LinearLayout locationRow,
      @NonNull LinearLayout locationFilterButton,
      @NonNull AppCompatTextView locationText,
      @NonNull AppCompatButton applyFilterButton,
      @NonNull RecyclerView headerRecyclerView,
      @NonNull ImageButton closeButton,
      @NonNull LinearLayout dateFilter,
      @NonNull AppCompatTextView dateText,
      @NonNull ImageView dateIndicator,
      @NonNull LinearLayout statusFilter,
      @NonNull AppCompatTextView statusText,
      @NonNull ImageView statusIndicator,
      @NonNull LinearLayout checklistFilter,
      @NonNull AppCompatTextView checklistText,
      @NonNull ImageView checklistIndicator,
      @NonNull ImageButton btnClose,
      @NonNull LinearLayout rowStatus,
      @NonNull AppCompatTextView txtStatus,
      @NonNull ImageView imgStatusActive,
      @NonNull LinearLayout rowPriority,
      @NonNull AppCompatTextView txtPriority,
      @NonNull ImageView imgPriorityActive,
      @NonNull LinearLayout rowDate,
      @NonNull AppCompatTextView txtDate,
      @NonNull ImageView imgDateActive,
      @NonNull LinearLayout rowAtrasadas,
      @NonNull AppCompatTextView txtAtrasadas,
      @NonNull CheckBox chkAtrasadas,
      @NonNull ImageButton closeDrawerButton,
      @NonNull LinearLayout filtersContainer,
      @NonNull LinearLayout statusFilterButton,
      @NonNull AppCompatTextView statusLabel,
      @NonNull LinearLayout priorityFilterButton,
      @NonNull AppCompatTextView priorityLabel,
      @NonNull ImageView priorityIndicator,
      @NonNull LinearLayout dateFilterButton,
      @NonNull AppCompatTextView dateLabel,
      @NonNull LinearLayout checklistFilterButton,
      @NonNull AppCompatTextView checklistLabel,
      @NonNull ImageView secondaryIndicator,
      @NonNull AppCompatTextView locationLabel,
      @NonNull LinearLayout atrasadaRow,
      @NonNull AppCompatTextView atrasadasLabel,
      @NonNull CheckBox atrasadaCheckBox,
      @NonNull Spinner distanceSpinner,
      @NonNull RecyclerView customFieldsList,
      @NonNull ImageButton ibConfirmarNotificacao) {
    // Plain assignments: no field is checked or derived, so all aliasing comes from what bind
    // passes.
    this.rootView = rootView;
    this.btnFechar = btnFechar;
    this.layoutSegmento = layoutSegmento;
    this.tvSegmento = tvSegmento;
    this.ivSegmentoFiltroAtivo = ivSegmentoFiltroAtivo;
    this.layoutData = layoutData;
    this.tvData = tvData;
    this.ivDataFiltroAtivo = ivDataFiltroAtivo;
    this.layoutLocalizacao = layoutLocalizacao;
    this.tvLocalizacao = tvLocalizacao;
    this.ivLocalizacaoFiltroAtivo = ivLocalizacaoFiltroAtivo;
    this.rvCamposPersonalizados = rvCamposPersonalizados;
    this.clientesFilterButton = clientesFilterButton;
    this.clientsText = clientsText;
    this.selectedClientsBadge = selectedClientsBadge;
    this.locationRow = locationRow;
    this.locationFilterButton = locationFilterButton;
    this.locationText = locationText;
    this.applyFilterButton = applyFilterButton;
    this.headerRecyclerView = headerRecyclerView;
    this.closeButton = closeButton;
    this.dateFilter = dateFilter;
    this.dateText = dateText;
    this.dateIndicator = dateIndicator;
    this.statusFilter = statusFilter;
    this.statusText = statusText;
    this.statusIndicator = statusIndicator;
    this.checklistFilter = checklistFilter;
    this.checklistText = checklistText;
    this.checklistIndicator = checklistIndicator;
    this.btnClose = btnClose;
    this.rowStatus = rowStatus;
    this.txtStatus = txtStatus;
    this.imgStatusActive = imgStatusActive;
    this.rowPriority = rowPriority;
    this.txtPriority = txtPriority;
    this.imgPriorityActive = imgPriorityActive;
    this.rowDate = rowDate;
    this.txtDate = txtDate;
    this.imgDateActive = imgDateActive;
    this.rowAtrasadas = rowAtrasadas;
    this.txtAtrasadas = txtAtrasadas;
    this.chkAtrasadas = chkAtrasadas;
    this.closeDrawerButton = closeDrawerButton;
    this.filtersContainer = filtersContainer;
    this.statusFilterButton = statusFilterButton;
    this.statusLabel = statusLabel;
    this.priorityFilterButton = priorityFilterButton;
    this.priorityLabel = priorityLabel;
    this.priorityIndicator = priorityIndicator;
    this.dateFilterButton = dateFilterButton;
    this.dateLabel = dateLabel;
    this.checklistFilterButton = checklistFilterButton;
    this.checklistLabel = checklistLabel;
    this.secondaryIndicator = secondaryIndicator;
    this.locationLabel = locationLabel;
    this.atrasadaRow = atrasadaRow;
    this.atrasadasLabel = atrasadasLabel;
    this.atrasadaCheckBox = atrasadaCheckBox;
    this.distanceSpinner = distanceSpinner;
    this.customFieldsList = customFieldsList;
    this.ibConfirmarNotificacao = ibConfirmarNotificacao;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // The header's LinearLayout, the same object bind received.
    return rootView;
  }

  @NonNull
  public static NavHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so nothing is attached and the root gets no layout params built by a parent.
    return inflate(inflater, null, false);
  }

  /**
   * parent supplies layout params during inflation. The root is added to it only when
   * attachToParent is true, and then parent must be non-null.
   */
  @NonNull
  public static NavHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A detached inflate returns this LinearLayout root rather than parent, and bind then casts
    // it.
    View root = inflater.inflate(R.layout.content_map_headerview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavHeaderBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one leaves the block with its id. The names that stand for one
    // control (each screen names the Close and the status, priority, date, overdue, location and checklist rows its
    // own way) get the same view.
    int id;
    missingId: {
      // btn_close comes first, so a layout missing every id reports btn_close. This single lookup
      // feeds four fields.
      id = R.id.btn_close;
      ImageButton btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.layout_segmento;
      LinearLayout layoutSegmento = ViewBindings.findChildViewById(rootView, id);
      if (layoutSegmento == null) {
        break missingId;
      }

      id = R.id.tv_segmento;
      AppCompatTextView tvSegmento = ViewBindings.findChildViewById(rootView, id);
      if (tvSegmento == null) {
        break missingId;
      }

      id = R.id.iv_segmento_filtro_ativo;
      ImageView ivSegmentoFiltroAtivo = ViewBindings.findChildViewById(rootView, id);
      if (ivSegmentoFiltroAtivo == null) {
        break missingId;
      }

      // status_filter, status_text and status_indicator each feed three fields; for example,
      // statusFilter, rowStatus and statusFilterButton.
      id = R.id.status_filter;
      LinearLayout statusFilter = ViewBindings.findChildViewById(rootView, id);
      if (statusFilter == null) {
        break missingId;
      }

      id = R.id.status_text;
      AppCompatTextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.status_indicator;
      ImageView statusIndicator = ViewBindings.findChildViewById(rootView, id);
      if (statusIndicator == null) {
        break missingId;
      }

      // The priority trio feeds two names each: rowPriority and priorityFilterButton, txtPriority
      // and priorityLabel, imgPriorityActive and priorityIndicator.
      id = R.id.row_priority;
      LinearLayout rowPriority = ViewBindings.findChildViewById(rootView, id);
      if (rowPriority == null) {
        break missingId;
      }

      id = R.id.txt_priority;
      AppCompatTextView txtPriority = ViewBindings.findChildViewById(rootView, id);
      if (txtPriority == null) {
        break missingId;
      }

      id = R.id.img_priority_active;
      ImageView imgPriorityActive = ViewBindings.findChildViewById(rootView, id);
      if (imgPriorityActive == null) {
        break missingId;
      }

      // date_filter feeds four fields: layoutData, dateFilter, rowDate and dateFilterButton.
      // date_text likewise feeds four, and date_indicator feeds three.
      id = R.id.date_filter;
      LinearLayout dateFilter = ViewBindings.findChildViewById(rootView, id);
      if (dateFilter == null) {
        break missingId;
      }

      id = R.id.date_text;
      AppCompatTextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = R.id.date_indicator;
      ImageView dateIndicator = ViewBindings.findChildViewById(rootView, id);
      if (dateIndicator == null) {
        break missingId;
      }

      // Each of the overdue row's three views is passed twice, once for the rowAtrasadas group and
      // once for the atrasadaRow group.
      id = R.id.row_atrasadas;
      LinearLayout rowAtrasadas = ViewBindings.findChildViewById(rootView, id);
      if (rowAtrasadas == null) {
        break missingId;
      }

      id = R.id.txt_atrasadas;
      AppCompatTextView txtAtrasadas = ViewBindings.findChildViewById(rootView, id);
      if (txtAtrasadas == null) {
        break missingId;
      }

      id = R.id.chk_atrasadas;
      CheckBox chkAtrasadas = ViewBindings.findChildViewById(rootView, id);
      if (chkAtrasadas == null) {
        break missingId;
      }

      // layout_localizacao feeds layoutLocalizacao and locationFilterButton. tv_localizacao feeds
      // three names: tvLocalizacao, locationText and locationLabel.
      id = R.id.layout_localizacao;
      LinearLayout layoutLocalizacao = ViewBindings.findChildViewById(rootView, id);
      if (layoutLocalizacao == null) {
        break missingId;
      }

      id = R.id.tv_localizacao;
      AppCompatTextView tvLocalizacao = ViewBindings.findChildViewById(rootView, id);
      if (tvLocalizacao == null) {
        break missingId;
      }

      // iv_localizacao_filtro_ativo feeds ivLocalizacaoFiltroAtivo and secondaryIndicator.
      id = R.id.iv_localizacao_filtro_ativo;
      ImageView ivLocalizacaoFiltroAtivo = ViewBindings.findChildViewById(rootView, id);
      if (ivLocalizacaoFiltroAtivo == null) {
        break missingId;
      }

      // location_row is a different id from layout_localizacao and is stored only in locationRow.
      id = R.id.location_row;
      LinearLayout locationRow = ViewBindings.findChildViewById(rootView, id);
      if (locationRow == null) {
        break missingId;
      }

      // checklist_filter and checklist_text feed two names each; checklist_indicator feeds only
      // checklistIndicator.
      id = R.id.checklist_filter;
      LinearLayout checklistFilter = ViewBindings.findChildViewById(rootView, id);
      if (checklistFilter == null) {
        break missingId;
      }

      id = R.id.checklist_text;
      AppCompatTextView checklistText = ViewBindings.findChildViewById(rootView, id);
      if (checklistText == null) {
        break missingId;
      }

      id = R.id.checklist_indicator;
      ImageView checklistIndicator = ViewBindings.findChildViewById(rootView, id);
      if (checklistIndicator == null) {
        break missingId;
      }

      // From here on, each lookup fills exactly one field.
      id = R.id.clientes_filter_button;
      LinearLayout clientesFilterButton = ViewBindings.findChildViewById(rootView, id);
      if (clientesFilterButton == null) {
        break missingId;
      }

      id = R.id.clients_text;
      AppCompatTextView clientsText = ViewBindings.findChildViewById(rootView, id);
      if (clientsText == null) {
        break missingId;
      }

      id = R.id.selected_clients_badge;
      ImageView selectedClientsBadge = ViewBindings.findChildViewById(rootView, id);
      if (selectedClientsBadge == null) {
        break missingId;
      }

      id = R.id.distance_spinner;
      Spinner distanceSpinner = ViewBindings.findChildViewById(rootView, id);
      if (distanceSpinner == null) {
        break missingId;
      }

      id = R.id.filters_container;
      LinearLayout filtersContainer = ViewBindings.findChildViewById(rootView, id);
      if (filtersContainer == null) {
        break missingId;
      }

      // The three RecyclerViews are looked up under three different ids, so they are three
      // distinct view objects.
      id = R.id.rv_campos_personalizados;
      RecyclerView rvCamposPersonalizados = ViewBindings.findChildViewById(rootView, id);
      if (rvCamposPersonalizados == null) {
        break missingId;
      }

      id = R.id.header_recycler_view;
      RecyclerView headerRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (headerRecyclerView == null) {
        break missingId;
      }

      id = R.id.custom_fields_list;
      RecyclerView customFieldsList = ViewBindings.findChildViewById(rootView, id);
      if (customFieldsList == null) {
        break missingId;
      }

      id = R.id.apply_filter_button;
      AppCompatButton applyFilterButton = ViewBindings.findChildViewById(rootView, id);
      if (applyFilterButton == null) {
        break missingId;
      }

      // The last required lookup; the binding is built only if this one and all 32 before it
      // succeeded.
      id = R.id.ib_confirmar_notificacao;
      ImageButton ibConfirmarNotificacao = ViewBindings.findChildViewById(rootView, id);
      if (ibConfirmarNotificacao == null) {
        break missingId;
      }

      // Arguments map by position to the 62 constructor parameters, root included. Swapping two
      // locals here rebinds a field to another view without any error when the types match.
      return new NavHeaderBinding((LinearLayout) rootView, btnClose, layoutSegmento, tvSegmento, ivSegmentoFiltroAtivo, dateFilter, dateText, dateIndicator, layoutLocalizacao, tvLocalizacao,
          ivLocalizacaoFiltroAtivo, rvCamposPersonalizados, clientesFilterButton, clientsText, selectedClientsBadge, locationRow, layoutLocalizacao,
          tvLocalizacao, applyFilterButton, headerRecyclerView, btnClose, dateFilter, dateText, dateIndicator, statusFilter, statusText,
          statusIndicator, checklistFilter, checklistText, checklistIndicator, btnClose, statusFilter, statusText, statusIndicator, rowPriority,
          txtPriority, imgPriorityActive, dateFilter, dateText, dateIndicator, rowAtrasadas, txtAtrasadas, chkAtrasadas, btnClose,
          filtersContainer, statusFilter, statusText, rowPriority, txtPriority, imgPriorityActive, dateFilter, dateText, checklistFilter,
          checklistText, ivLocalizacaoFiltroAtivo, tvLocalizacao, rowAtrasadas, txtAtrasadas, chkAtrasadas, distanceSpinner, customFieldsList,
          ibConfirmarNotificacao);
    }
    // id holds the first failed lookup. For example, with only apply_filter_button absent, 31
    // lookups pass and the message names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
