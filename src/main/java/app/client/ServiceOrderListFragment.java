/*
 * Shows the signed-in user's service orders from the local DAO, filtered by the static FormFilter,
 * with an optional day-by-day date bar (agenda mode), a text search, a filter drawer header and a
 * sort by distance. reloadOrders queries in the background into the orders field. Its onComplete
 * then either narrows that list by the search text (filterByQuery) or passes it to buildItems,
 * which wraps each order in a ServiceOrderView for showOrders to put in a new adapter. Drawer
 * controls and onActivityResult only change the filter, and the reload in onResume applies it. The
 * location receiver fills currentLocation, which loadNearbyOrders uses to sort when nearby mode is
 * on. Call order matters: onViewCreated sets filterEnabled before onResume runs initViews, and
 * initViews binds headerBinding before updateFilterHeader uses it.
 */
package app.client;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.provider.Settings;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.calnerio.checkmob.R;
import com.calnerio.checkmob.database.dao.EnderecoDao;
import com.calnerio.checkmob.database.dao.ServicoDao;
import com.calnerio.checkmob.database.pojo.AppCliente;
import com.calnerio.checkmob.database.pojo.Endereco;
import com.calnerio.checkmob.database.pojo.OrdemServico;
import com.calnerio.checkmob.database.pojo.Usuario;
import com.calnerio.checkmob.modules.application.CheckmobApplication;
import com.calnerio.checkmob.modules.navigation.activity.DateFilterActivity;
import com.calnerio.checkmob.modules.navigation.activity.MapActivity;
import com.calnerio.checkmob.modules.navigation.activity.NavigationViewActivity;
import com.calnerio.checkmob.modules.navigation.activity.SelectPriorityLevelForFilterActivity;
import com.calnerio.checkmob.modules.navigation.activity.SelectStatusOrdemServicoForFilterActivity;
import com.calnerio.checkmob.modules.ordemservico.activity.NewOrdemServicoActivity;
import com.calnerio.checkmob.utils.AppUtils;
import com.calnerio.checkmob.utils.LabelCache;
import com.calnerio.checkmob.utils.GeoUtils;
import com.calnerio.checkmob.utils.StringUtils;
import com.calnerio.checkmob.utils.layout.NpaLinearLayoutManager;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.material_design_iconic_typeface_library.MaterialDesignIconic;

import io.reactivex.ObservableEmitter;
import app.location.LocationService;
import app.service.HorarioValidator;
import account.SessionManager;

import app.adapter.OrdemServicoAdapter2;
import app.databinding.FragmentOrdemServicoBinding;
import app.databinding.NavHeaderBinding;
import app.model.FormFilter;
import app.model.ServiceOrderView;
import app.model2.BroadcastAction;
import app.model2.DatePeriod;
import app.model2.DateRelation;
import app.model2.RequestCode;
import app.model2.ServiceStatus;
import app.util.AppPreferences;
import app.util.BaseObserverTask;
import app.util.DateFormatter;
import app.util.NetworkUtils;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import timber.log.Timber;
import io.reactivex.disposables.Disposable;

public class ServiceOrderListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
  /**
   * Static, so the filter choices outlive the view and survive trips to the filter activities.
   * onDestroy replaces it with an empty FormFilter, and setupNavigation recreates it if it is
   * null.
   */
  public static FormFilter filter = new FormFilter();
  private SearchView searchView;
  private FragmentOrdemServicoBinding binding;
  private NavHeaderBinding headerBinding;
  private AppUtils uiHelper;
  /**
   * Holds the current DAO result. reloadOrders writes it in the background, filterByQuery replaces
   * it with the search matches, and buildItems and loadNearbyOrders read it.
   */
  private List<OrdemServico> orders;
  /**
   * The day shown in the agenda date bar, also passed to the DAO as the start date. Null means
   * "now": addDays, showDatePicker and updateDateFilter each turn null into the current time.
   */
  private Date selectedDate;
  /**
   * Agenda mode flag, read from AppPreferences in setupFilterControls. When it is set, the date
   * bar is used and the drawer's date row is left out.
   */
  private boolean filterEnabled;
  private BroadcastReceiver locationReceiver;
  private NavigationView navigationView;
  private Context context;
  /**
   * Set only by the location receiver, and only to a fix that GeoUtils counts as reliable;
   * otherwise it is null.
   */
  private Location currentLocation;
  private Menu menu;
  /**
   * True while the list is sorted by distance. It is flipped in onLocationPermissionGranted and
   * forced off when GPS is off, when the user cancels and when a nearby load fails.
   */
  private boolean nearbyMode;
  /**
   * Set by the cancel button during a nearby load, so that the load's later onComplete discards
   * its result.
   */
  private boolean locationCanceled;

  @Override
  public void onResume() {

    super.onResume();

    // Must run before updateFilterHeader, because initViews ends in setupNavigation, which binds
    // headerBinding, and updateFilterHeader writes to that binding.
    initViews();

    updateFilterHeader();

    LocalBroadcastManager.getInstance(requireContext());

    // A location broadcast only refreshes currentLocation from the user's stored last location.
    // Any other registered action (push done, adapter update, order update) reloads the list.
    locationReceiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        boolean locationUpdated = intent != null
            && Objects.equals(intent.getAction(), BroadcastAction.LOCATION_SERVICE_NEW_LOCATION.getAction());
        if (locationUpdated) {

          Usuario usuario = CheckmobApplication.getUsuarioDao()
              .queryForId(SessionManager.getInstance().getUserId());

          // Cleared first so that an unreliable stored fix also discards an older one; a nearby
          // load then fails its reliability check instead of sorting from a stale point.
          currentLocation = null;

          Location storedLocation = usuario.getUltimaLocalizacao();
          if (GeoUtils.isReliableLocation(storedLocation)) {
            currentLocation = storedLocation;
            // A fix that is both reliable and recent is enough, so location updates are stopped
            // until the next onResume starts them again.
            if (GeoUtils.isRecentLocation(storedLocation)) {
              LocationService.getInstance().stopUpdates();
            }
          }
        } else {
          reloadOrders();
        }
      }
    };

    // Of the four actions, only LOCATION_SERVICE_NEW_LOCATION takes the location branch of
    // onReceive; the other three reach reloadOrders.
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction(BroadcastAction.BACKGROUND_PUSH_DONE.getAction());
    intentFilter.addAction(BroadcastAction.UPDATE_ADAPTER.getAction());
    intentFilter.addAction(BroadcastAction.OS_UPDATE.getAction());
    intentFilter.addAction(BroadcastAction.LOCATION_SERVICE_NEW_LOCATION.getAction());

    requireActivity().registerReceiver(locationReceiver, intentFilter);


    // Started so the receiver gets location broadcasts. Updates are stopped in onDestroy, or
    // earlier by the receiver once a recent fix arrives.
    LocationService.getInstance().startUpdates();


    // onActivityResult runs before onResume, so filter changes returned by the status, date and
    // priority screens take effect through this reload.
    reloadOrders();
  }

  @Override
  public void onPause() {
    super.onPause();
    try {
      // Ao sair da lista de ordens de serviço, reinicia a busca
      if (searchView != null) {
        searchView.setQuery("", false);
        searchView.setIconified(true);
      }

      // unregisterReceiver throws IllegalArgumentException when the receiver is not registered;
      // the catch below ignores that case.
      if (getContext() != null) {
        getContext().unregisterReceiver(locationReceiver);
      }
    } catch (IllegalArgumentException e) {
    }
  }

  @Override
  public void onDestroy() {
    // The next instance starts with an empty FormFilter, so filter choices do not carry over once
    // this fragment is destroyed.
    filter = new FormFilter();
    LocationService.getInstance().stopUpdates();
    super.onDestroy();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();

    if (navigationView != null) {
      // Index 1 is the header that setupNavigation added and bound as headerBinding.
      navigationView.removeHeaderView(navigationView.getHeaderView(1));
    }

    // Nulled so that background task callbacks, which check binding != null, skip UI work after
    // the view is gone.
    binding = null;
    headerBinding = null;
  }

  @Override
  public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    binding.fabNewOrder.setOnClickListener(this::openNewOrder);

    // Must run here, before onResume, because it sets filterEnabled, which initViews reads to
    // decide whether to wire the date bar.
    setupFilterControls();

    // Inicializa o UiHelper para uso no aplicativo
    uiHelper = new AppUtils();

    // Configura a acao de voltar na propria tela XML do fragmento
    view.setFocusableInTouchMode(true);
    view.requestFocus();
    // The view takes focus so that it receives key events, and onBackKey hands back presses to the
    // activity.
    view.setOnKeyListener(this::onBackKey);

    // Mantem a busca recolhida ao abrir a tela
    if (searchView != null) {
      searchView.setIconified(true);
    }

    // Starts empty so that the buildItems call in initViews, which runs before the first reload
    // finishes, has a non-null list.
    orders = new ArrayList<>();
  }

  /**
   * Does nothing outside agenda mode. Otherwise it makes sure a date exists, adds ENTRE to the
   * date periods once, and labels the bar with the "today" string or the formatted date.
   */
  private void updateDateFilter() {
    if (filterEnabled) {
      if (selectedDate == null) {
        selectedDate = new Date(System.currentTimeMillis());
      }

      // The contains check keeps ENTRE from being added again on every reload, since this runs
      // from each reload's onSubscribe.
      if (!filter.getDatePeriods().contains(DatePeriod.ENTRE)) {
        filter.getDatePeriods().add(DatePeriod.ENTRE);
      }

      if (DateUtils.isToday(selectedDate.getTime())) {
        binding.content.txtDate.setText(this.getString(R.string.txt_hoje));
      } else {
        binding.content.txtDate.setText(formatSelectedDate());
      }
    }
  }

  private void updateLocationIcon() {
    // The menu is null until onCreateOptionsMenu has run, so early calls are ignored.
    if (menu == null) {
      return;
    }

    // The same item gets one icon while the list is sorted by distance and the other otherwise, so
    // the icon tracks nearbyMode.
    if (nearbyMode) {
      MenuItem nearOrders = menu.findItem(R.id.itLocation);
      if (nearOrders != null) {
        nearOrders.setIcon(R.drawable.menu_ic_height);
      }
    } else {
      MenuItem getNearbyOrders = menu.findItem(R.id.itLocation);
      if (getNearbyOrders != null) {
        getNearbyOrders.setIcon(R.drawable.menu_ic_near_me);
      }
    }
  }

  private void updateFilterHeader() {
    if (getActivity() == null) {
      AppUtils.postToastOnMainThread(getString(R.string.error_format));
      return;
    }

    // While getDone is false, the date bar follows the filter's start date, which
    // openStatusFilter, openPriorityFilter and the map item store before leaving. With no start
    // date it is cleared, and updateDateFilter then uses today. When getDone is true, selectedDate
    // is left as it is.
    if (filter.getStartDate() != null && !filter.getDone()) {
      selectedDate = filter.getStartDate();
    } else if (!filter.getDone()) {
      selectedDate = null;
    }

    updateDateFilter();

    // Only the active state of the status indicator is set here; the greyed state is set by
    // onActivityResult and toggleLateFilter.
    if (!filter.getServiceStatuses().isEmpty()) {
      headerBinding.imgStatusActive.setVisibility(View.VISIBLE);
      headerBinding.txtStatus.setTextColor(ContextCompat.getColor(this.getActivity(), R.color.cm_pw_100));
    }

    if (!filter.getPriorities().isEmpty()) {
      headerBinding.imgPriorityActive.setVisibility(View.VISIBLE);
      headerBinding.txtPriority.setTextColor(ContextCompat.getColor(this.getActivity(), R.color.cm_pw_100));
    } else {
      headerBinding.imgPriorityActive.setVisibility(View.GONE);
      headerBinding.txtPriority.setTextColor(ContextCompat.getColor(this.getActivity(), R.color.cm_gray));
    }

    // The drawer checkbox mirrors whether ATRASADA is among the filter's date periods.
    if (filter.getDatePeriods().contains(DatePeriod.ATRASADA)) {
      headerBinding.chkAtrasadas.setChecked(true);
    } else {
      headerBinding.chkAtrasadas.setChecked(false);
    }
  }

  private void setupFilterControls() {
    if (getActivity() == null) {
      return;
    }

    // Needed for onCreateOptionsMenu to be called, which sets up the search view, the menu field
    // and the swipe-refresh listener.
    setHasOptionsMenu(true);

    // In agenda mode the filter always compares dates with IGUAL_A, and the date bar with its two
    // chevron buttons is shown.
    filterEnabled = AppPreferences.isAgendaMode();
    if (filterEnabled) {
      filter.setDateRelation(DateRelation.IGUAL_A);

      binding.content.dateBar.setVisibility(View.VISIBLE);
      binding.content.btnNextDay
          .setImageDrawable(new IconicsDrawable(requireActivity())
              .icon(MaterialDesignIconic.Icon.gmi_chevron_right)
              .color(AppUtils.getColorCompat(R.color.cm_grey_background)).sizeDp(24));
      binding.content.btnPreviousDay
          .setImageDrawable(new IconicsDrawable(requireActivity())
              .icon(MaterialDesignIconic.Icon.gmi_chevron_left)
              .color(AppUtils.getColorCompat(R.color.cm_grey_background)).sizeDp(24));
    } else {
      binding.content.dateBar.setVisibility(View.GONE);
    }

    if (getActivity() != null) {
      ((NavigationViewActivity) getActivity())
          .setToolbarTitle(new LabelCache().getServiceOrdersLabel(this.getActivity()));
    }

    // Habilita o botao de criacao de OS se o cliente possuir permissao
    AppCliente appCliente = CheckmobApplication.getAppCliente();
    // The create button is hidden unless the client record exists and allows creating orders on
    // mobile.
    if (appCliente != null && appCliente.isCriarOrdemServicoMobile()) {
      binding.fabNewOrder.show();
    } else {
      binding.fabNewOrder.hide();
    }
  }

  /**
   * Builds "day de month de year" from the string resources. Calendar.MONTH is zero-based, so
   * DateFormatter.getMonthName gets that index: DAY_OF_MONTH 5 and MONTH 2 give "5", a space, the
   * de string, a space, the name for index 2, the same separator and the year.
   */
  private String formatSelectedDate() {
    Calendar calendar = Calendar.getInstance();
    calendar.setTime(selectedDate);
    return calendar.get(Calendar.DAY_OF_MONTH) + this.getString(R.string.space) + this.getString(R.string.de)
        + this.getString(R.string.space) + DateFormatter.getMonthName(calendar.get(Calendar.MONTH), getActivity())
        + this.getString(R.string.space) + this.getString(R.string.de) + this.getString(R.string.space)
        + calendar.get(Calendar.YEAR);
  }

  /**
   * Returns a new Date and does not change the argument, with null treated as now. Adding to
   * DAY_OF_YEAR lets Calendar roll the month and year, so the last day of a month plus 1 gives the
   * first day of the next month.
   */
  private Date addDays(Date date, int i) {
    if (date == null) {
      date = new Date(System.currentTimeMillis());
    }

    Calendar c = Calendar.getInstance();
    c.setTime(date);
    c.add(Calendar.DAY_OF_YEAR, i);

    return new Date(c.getTimeInMillis());
  }

  private void previousDay(View view) {
    selectedDate = addDays(selectedDate, -1);
    reloadOrders();
  }

  /**
   * Long press on the previous-day button. The DAO is asked for the nearest order date before
   * selectedDate (false), and if none exists a toast says there are no orders.
   */
  private boolean jumpToPreviousOrder(View view) {
    Date previousOrdemServicoDate = CheckmobApplication.getOrdemServicoDao()
        .getNextOrdemServicoDate(selectedDate, false);
    if (previousOrdemServicoDate != null) {
      selectedDate = previousOrdemServicoDate;
      reloadOrders();
    } else {
      Toast.makeText(getActivity(),
          this.getString(R.string.no_data_generic, new LabelCache()
              .getServiceOrderLabel(getActivity())
              .toLowerCase()),
          Toast.LENGTH_SHORT).show();
    }
    // Returning true consumes the long press, so the normal click (one day back) does not also
    // fire.
    return true;
  }

  private void nextDay(View view) {
    selectedDate = addDays(selectedDate, 1);
    reloadOrders();
  }

  /**
   * Same as jumpToPreviousOrder, looking forward (true). It toasts when there is no later order
   * date.
   */
  private boolean jumpToNextOrder(View view) {
    Date nextOrdemServicoDate = CheckmobApplication.getOrdemServicoDao().getNextOrdemServicoDate(selectedDate, true);
    if (nextOrdemServicoDate != null) {
      selectedDate = nextOrdemServicoDate;
      reloadOrders();
    } else {
      Toast
          .makeText(getActivity(),
              this.getString(R.string.no_data_generic, new LabelCache().getServiceOrderLabel(getActivity()).toLowerCase()),
              Toast.LENGTH_SHORT)
          .show();
    }
    return true;
  }

  /**
   * Only year, month and day are replaced, so selectedDate keeps the time of day it had before the
   * picker opened.
   */
  private void onDateSet(Calendar calendar, DatePicker view, int year, int month, int dayOfMonth) {
    calendar.set(Calendar.YEAR, year);
    calendar.set(Calendar.MONTH, month);
    calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

    selectedDate = calendar.getTime();
    reloadOrders();
  }

  /**
   * The picker opens on selectedDate, or on today when nothing is selected yet; the chosen day
   * goes through onDateSet, which reloads.
   */
  private void showDatePicker(Activity activity, View view) {
    Calendar myCalendar = Calendar.getInstance();

    if (selectedDate == null) {
      selectedDate = new Date(System.currentTimeMillis());
    }

    myCalendar.setTime(selectedDate);

    DatePickerDialog.OnDateSetListener callback = (v, year, month, day) -> {
      onDateSet(myCalendar, v, year, month, day);
    };

    DatePickerDialog datePicker = new DatePickerDialog(activity, callback, myCalendar.get(Calendar.YEAR),
        myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH));
    datePicker.show();
  }

  private void initViews() {
    Activity activity = this.getActivity();
    if (activity == null) {
      AppUtils.postToastOnMainThread(getString(R.string.error_format));
      return;
    }

    // The layout manager is set on every resume, and the current orders are shown at once while
    // the reload that onResume starts is still running.
    LinearLayoutManager layoutManager = new NpaLinearLayoutManager(this.getActivity());
    layoutManager.setOrientation(RecyclerView.VERTICAL);
    binding.content.recyclerView.setLayoutManager(layoutManager);
    binding.content.recyclerView.setHasFixedSize(true);

    buildItems(orders, true);

    // Date bar clicks are only wired in agenda mode. Tap moves one day, long press jumps to the
    // next date that has an order, and the date label opens the picker or, on long press, clears
    // ATRASADA.
    if (!filterEnabled) {
      binding.content.dateBar.setVisibility(View.GONE);
    } else {
      binding.content.dateBar.setVisibility(View.VISIBLE);

      binding.content.btnPreviousDay.setOnClickListener(this::previousDay);
      binding.content.btnPreviousDay.setOnLongClickListener(this::jumpToPreviousOrder);

      binding.content.btnNextDay.setOnClickListener(this::nextDay);
      binding.content.btnNextDay.setOnLongClickListener(this::jumpToNextOrder);

      binding.content.txtDate.setOnLongClickListener(this::clearLateFilter);
      binding.content.txtDate.setOnClickListener(view1 -> showDatePicker(activity, view1));
    }

    setupNavigation();
  }

  private boolean onBackKey(View v, int keyCode, KeyEvent event) {
    // Only ACTION_UP of the back key is forwarded, so a single press does not trigger back twice.
    // The method returns true for every key, so this view consumes all key events it receives.
    if (getActivity() != null && event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
      ((NavigationViewActivity) getActivity()).onBackPressed();
    }
    return true;
  }

  /**
   * Long press on the date label removes ATRASADA, returns the bar to today and reloads.
   */
  private boolean clearLateFilter(View view) {
    // Remove o filtro de atrasadas ao manter pressionado o datepicker
    filter.getDatePeriods().remove(DatePeriod.ATRASADA);
    selectedDate = new Date(System.currentTimeMillis());
    reloadOrders();
    return true;
  }

  private void closeDrawer(View view) {
    ((NavigationViewActivity) this.getActivity()).binding.drawerLayout.closeDrawer(GravityCompat.END);
  }

  /**
   * The current statuses are sent as int codes under "STATUS_SELECIONADOS", inside a "bundle"
   * extra; the new choice comes back as "STATUS" in onActivityResult.
   */
  private void openStatusFilter(View view) {
    // abre listagem status
    Intent intent = new Intent(this.getActivity(), SelectStatusOrdemServicoForFilterActivity.class);
    // valores selecionados
    int[] statusSelecionados = new int[filter.getServiceStatuses().size()];
    for (int i = 0; i < statusSelecionados.length; i++) {
      statusSelecionados[i] = filter.getServiceStatuses().get(i).getCode();
    }

    // The day shown is saved into the filter so that updateFilterHeader can restore selectedDate
    // when the fragment resumes after the picker closes.
    if (filterEnabled) {
      filter.setStartDate(selectedDate);
    }

    Bundle bundle = new Bundle();
    bundle.putIntArray("STATUS_SELECIONADOS", statusSelecionados);
    intent.putExtra("bundle", bundle);
    startActivityForResult(intent, RequestCode.STATUS_OS_FOR_FILTER.getCode());
  }

  /**
   * No extras are sent. On return, onActivityResult reads the priorities straight from the filter,
   * not from the result intent.
   */
  private void openPriorityFilter(View view) {
    // prioridade
    filter.setStartDate(selectedDate);
    startActivityForResult(
        new Intent(this.getActivity(), SelectPriorityLevelForFilterActivity.class),
        RequestCode.NIVEL_PRIORIORIDADE_FOR_FILTER.getCode());
  }

  /**
   * The checkbox is flipped by hand, and its new state decides whether ATRASADA is added or
   * removed.
   */
  private void toggleLateFilter(View view) {
    headerBinding.chkAtrasadas.setChecked(!headerBinding.chkAtrasadas.isChecked());
    if (headerBinding.chkAtrasadas.isChecked()) {
      filter.getDatePeriods().add(DatePeriod.ATRASADA);

      // ATRASADA and FINALIZADO are kept apart: turning the ATRASADA filter on drops FINALIZADO
      // from the statuses, and greys the status row if that left none. onActivityResult does the
      // reverse when FINALIZADO is picked.
      if (filter.getDatePeriods().contains(DatePeriod.ATRASADA)
          && filter.getServiceStatuses().contains(ServiceStatus.FINALIZADO)) {
        filter.getServiceStatuses().remove(ServiceStatus.FINALIZADO);

        if (filter.getServiceStatuses().isEmpty()) {
          headerBinding.txtStatus.setTextColor(AppUtils.getColorCompat(R.color.cm_gray));
          headerBinding.imgStatusActive.setVisibility(View.INVISIBLE);
        }
      }
    } else {
      filter.getDatePeriods().remove(DatePeriod.ATRASADA);
    }
    reloadOrders();
  }

  /**
   * Sends the header's date text, the current relation, and the start and end dates as dd/MM/yyyy
   * strings; the result is parsed back with the same pattern in onActivityResult.
   */
  private void openDateFilter(View view) {
    Intent intent = new Intent(this.getActivity(), DateFilterActivity.class);
    intent.putExtra("dd/MM/yyyy", StringUtils.getTextViewValue(headerBinding.txtDate));
    intent.putExtra(
        "TIPO_OPERACAO",
        filter.getDateRelation());
    intent.putExtra(
        "DATA_START",
        DateFormatter.formatDate(filter.getStartDate(), "dd/MM/yyyy"));
    intent.putExtra(
        "DATA_END",
        DateFormatter.formatDate(filter.getEndDate(), "dd/MM/yyyy"));
    startActivityForResult(intent, RequestCode.DATE_FILTER.getCode());
  }

  /**
   * Returning false lets SearchView run its normal collapse. Before that, the date bar and the
   * filter, map and location items hidden by onSearchOpened come back, and the full list is
   * reloaded.
   */
  private boolean onSearchClosed(Menu menu) {
    if (filterEnabled) {
      binding.content.dateBar.setVisibility(View.VISIBLE);
    }

    if (menu.findItem(R.id.itFiltro) != null) {
      menu.findItem(R.id.itFiltro).setVisible(true);
    }
    if (menu.findItem(R.id.itMapa) != null) {
      menu.findItem(R.id.itMapa).setVisible(true);
    }
    if (menu.findItem(R.id.itLocation) != null) {
      menu.findItem(R.id.itLocation).setVisible(true);
    }

    binding.noResultsView.setVisibility(View.GONE);

    reloadOrders();

    return false;
  }

  /**
   * While searching, the date bar, the filter, map and location items, and both empty-state views
   * are hidden, so only the list and the search field remain.
   */
  private void onSearchOpened(Menu menu, View view) {
    if (filterEnabled) {
      binding.content.dateBar.setVisibility(View.GONE);
    }
    menu.findItem(R.id.itFiltro).setVisible(false);
    menu.findItem(R.id.itMapa).setVisible(false);
    menu.findItem(R.id.itLocation).setVisible(false);

    binding.emptyView.setVisibility(View.GONE);
    binding.noResultsView.setVisibility(View.GONE);
  }

  private void openNewOrder(View view) {
    createOrder();
  }

  private void openLocationSettings(DialogInterface dialog, final int id) {
    startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
  }

  private static void cancelDialog(DialogInterface dialog, final int id) {
    dialog.cancel();
  }

  private static void dismissSnackbar(View view) {
  }

  /**
   * distanceBetween writes the distance in meters to results[0] and may also fill the two bearing
   * slots, which is why the array has three elements. The array is reused because index 0 is read
   * before the second call. The result sorts closer orders first, and both views must have
   * coordinates.
   */
  private static int compareDistance(Location origin, ServiceOrderView location1,
      ServiceOrderView location2) {
    float[] results = new float[3];

    // calculates distance between first location and origin
    android.location.Location.distanceBetween(origin.getLatitude(), origin.getLongitude(),
        location1.getLatitude(), location1.getLongitude(), results);
    Float distance1 = results[0];

    // calculates distance between second location and origin
    android.location.Location.distanceBetween(origin.getLatitude(), origin.getLongitude(),
        location2.getLatitude(), location2.getLongitude(), results);
    Float distance2 = results[0];

    return distance1.compareTo(distance2);
  }

  private void showGpsDisabledDialog() {
    // Uses the context saved in onAttach. The dialog cannot be cancelled, so the user must pick
    // "yes" (open the system location settings) or "no".
    AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.CustomAlertDialog);

    builder
        .setMessage(getString(R.string.msg_gps_desativado))
        .setCancelable(false)
        .setPositiveButton(
            getString(R.string.yes),
            (dialog, id) -> openLocationSettings(dialog, id))
        .setNegativeButton(
            getString(R.string.no),
            (dialog, id) -> cancelDialog(dialog, id));

    Dialog alert = builder.create();
    alert.show();

    AppUtils.dismissDialogWithActivity(context, alert);
  }

  /**
   * Sorts the given list in place and returns that same list; currentLocation must be non-null.
   */
  private List<ServiceOrderView> sortByDistance(List<ServiceOrderView> serviceOrderList,
      Location currentLocation) {
    Collections.sort(serviceOrderList, (o1, o2) -> compareDistance(currentLocation, o1, o2));
    return serviceOrderList;
  }

  // Exibe a mensagem de permissoes em um Snackbar.
  @Override
  protected void onLocationPermissionDenied() {
    // LENGTH_INDEFINITE keeps the permission message on screen until it is dismissed or replaced.
    Snackbar snackbar = Snackbar.make(
        binding.getRoot(),
        getString(R.string.msg_permissions_3),
        Snackbar.LENGTH_INDEFINITE);

    snackbar.setAction(getString(R.string.ok), v -> dismissSnackbar(v));
    snackbar.setTextColor(ContextCompat.getColor(requireContext(), R.color.cm_white));
    snackbar.show();
  }

  @Override
  protected void onLocationPermissionGranted() {
    // Exibe um alerta caso o GPS não esteja habilitado
    if (!NetworkUtils.isLocationEnabled()) {
      showGpsDisabledDialog();
      nearbyMode = false;
      updateLocationIcon();
      return;
    }

    // Each grant flips the mode, so repeated taps on the location item alternate between the
    // distance sort and the normal list. The icon changes only after a nearby load completes, or
    // at once when switching back.
    nearbyMode = !nearbyMode;

    if (nearbyMode) {
      loadNearbyOrders(orders);
    } else {
      updateLocationIcon();
      reloadOrders();
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    Activity activity = getActivity();
    if (activity == null) {
      AppUtils.postToastOnMainThread(getString(R.string.error_format));
      return;
    }

    // The result handlers only change the filter and the header indicators; the reload happens in
    // onResume, which follows.
    if (requestCode == RequestCode.STATUS_OS_FOR_FILTER.getCode() && resultCode == Activity.RESULT_OK) {
      int[] statusSelecionados = data.getIntArrayExtra("STATUS");
      List<ServiceStatus> statusFilter = new ArrayList<>();
      // Limpar status ao desmarcar todas status
      if (statusSelecionados == null || statusSelecionados.length == 0) {
        filter.setServiceStatuses(new ArrayList<>());
        headerBinding.txtStatus.setTextColor(ContextCompat.getColor(activity, R.color.cm_gray));
        headerBinding.imgStatusActive.setVisibility(View.INVISIBLE);
        return;
      }

      // atualizar status selecionados
      for (int code : statusSelecionados) {
        statusFilter.add(ServiceStatus.byStatus(code));
      }

      filter.getServiceStatuses().clear();
      if (!statusFilter.isEmpty()) {
        headerBinding.imgStatusActive.setVisibility(View.VISIBLE);
        headerBinding.txtStatus.setTextColor(ContextCompat.getColor(activity, R.color.cm_pw_100));
        filter.getServiceStatuses().addAll(statusFilter);

        // Picking FINALIZADO turns the ATRASADA checkbox and period off; this is the reverse of
        // the rule in toggleLateFilter.
        if (filter.getServiceStatuses().contains(ServiceStatus.FINALIZADO) && headerBinding.chkAtrasadas.isChecked()) {
          headerBinding.chkAtrasadas.setChecked(false);
          filter.getDatePeriods().remove(DatePeriod.ATRASADA);
        }

      } else {
        headerBinding.txtStatus.setTextColor(ContextCompat.getColor(activity, R.color.cm_gray));
        headerBinding.imgStatusActive.setVisibility(View.INVISIBLE);
      }
    }

    if (requestCode == RequestCode.DATE_FILTER.getCode() && resultCode == Activity.RESULT_OK) {
      Bundle newDate = data.getExtras();
      if (newDate == null) {
        return;
      }
      // The row label is reset to the generic date text. It shows as active only when a start date
      // string is non-blank and a relation came back.
      headerBinding.txtDate.setText(R.string.data);

      app.model2.
          DateRelation tipoRelacao = (DateRelation) newDate.getSerializable("TIPO_OPERACAO");
      String dataInicio = newDate.getString("DATA_START");
      String dataFim = newDate.getString("DATA_END");

      if (!StringUtils.isBlank(dataInicio) && tipoRelacao != null) {
        headerBinding.imgDateActive.setVisibility(View.VISIBLE);
        headerBinding.txtDate.setTextColor(ContextCompat.getColor(activity, R.color.cm_pw_100));
      } else {
        headerBinding.imgDateActive.setVisibility(View.GONE);
        headerBinding.txtDate.setTextColor(ContextCompat.getColor(activity, R.color.cm_gray));
      }

      filter.setDateRelation(tipoRelacao);
      // Both strings are parsed with the same dd/MM/yyyy pattern that openDateFilter used to
      // format them.
      filter.setStartDate(DateFormatter.parseDate(dataInicio, "dd/MM/yyyy"));
      filter.setEndDate(DateFormatter.parseDate(dataFim, "dd/MM/yyyy"));

      // A date range needs ENTRE among the date periods; the contains check stops duplicates.
      if (!filter.getDatePeriods().contains(DatePeriod.ENTRE)) {
        filter.getDatePeriods().add(DatePeriod.ENTRE);
      }
    }

    // The priority screen returns nothing in its intent; the indicator is set from whatever
    // priorities the filter now holds.
    if (requestCode == RequestCode.NIVEL_PRIORIORIDADE_FOR_FILTER.getCode() && resultCode == Activity.RESULT_OK) {
      if (!filter.getPriorities().isEmpty()) {
        headerBinding.imgPriorityActive.setVisibility(View.VISIBLE);
        headerBinding.txtPriority.setTextColor(ContextCompat.getColor(activity, R.color.cm_pw_100));
      } else {
        headerBinding.imgPriorityActive.setVisibility(View.GONE);
        headerBinding.txtPriority.setTextColor(ContextCompat.getColor(activity, R.color.cm_gray));
      }
    }
  }

  @Override
  public void onAttach(@NonNull Context context) {
    super.onAttach(context);
    // Kept for showGpsDisabledDialog and the adapter label, and cleared in onDetach.
    this.context = context;
  }

  @Override
  public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
    super.onCreateOptionsMenu(menu, inflater);
    // Inflate the menu; this adds items to the action bar if it is present.
    inflater.inflate(R.menu.menu_fragment_enviados, menu);
    // Saved so updateLocationIcon can change the location item's icon later.
    this.menu = menu;

    // Exbibe o menu de localizacao de OSs
    if (menu.findItem(R.id.itLocation) != null) {
      menu.findItem(R.id.itLocation).setVisible(true);
    }

    // caixa de texto da busca
    searchView = (SearchView) menu.findItem(R.id.itBusca).getActionView();
    // The search field is found by the appcompat id and its text and hint are set to white.
    EditText searchEditText = searchView.findViewById(androidx.appcompat.R.id.search_src_text);
    searchEditText.setTextColor(Color.WHITE);
    searchEditText.setHintTextColor(Color.WHITE);

    searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
      @Override
      public boolean onQueryTextChange(String newText) {
        // Empty text reloads the full filtered list. Non-empty text searches on each keystroke
        // only when a client record exists and does not block search by character; otherwise the
        // search waits for submit.
        AppCliente appCliente = CheckmobApplication.getAppCliente();

        // se o texto digitado estiver vazio, recarrega a lista do banco de dados
        if (StringUtils.isBlank(newText)) {
          reloadOrders();

          // esconder mensagem de sem dados
          if (getActivity() != null) {
            binding.noResultsView.setVisibility(View.GONE);
          }

        } else if (appCliente != null && !appCliente.isBloquearBuscaPorCaractere()) {
          // busca por caractere digitado
          filterByQuery(newText);
        }

        // Returning false leaves SearchView's own handling (suggestions, keyboard) in place.
        return false;
      }

      @Override
      public boolean onQueryTextSubmit(String query) {
        // Submissao da busca por texto
        filterByQuery(query);
        // Submit always searches, even when per-character search is blocked.
        return false;
      }
    });

    searchView.setOnCloseListener(() -> onSearchClosed(menu));

    searchView.setOnSearchClickListener(view -> onSearchOpened(menu, view));

    // The fragment is the refresh listener; onRefresh below handles the pull gesture.
    binding.content.swipeRefresh.setOnRefreshListener(this);
  }

  /**
   * Runs the same DAO query as reloadOrders, synchronously in the calling code, then keeps orders
   * whose treated name contains the query in any case. For example, "abc" matches a name with
   * "ABC" anywhere in it. Orders with no client never match.
   */
  private void filterByQuery(String consulta) {
    if (getActivity() == null || binding == null) {
      return;
    }

    List<OrdemServico> filterStatus = null;

    try {
      // Obtem as ordens de serviço a partir dos filtros e da data
      filterStatus = CheckmobApplication.getOrdemServicoDao().getFilterStatus(
          filter.getServiceStatuses(), filter.getDatePeriods(), selectedDate,
          filter.getEndDate(), filter.getDateRelation(), filter.getPriorities());
    } catch (SQLException ae) {
      // On SQLException filterStatus stays null, and the code below treats that as an empty
      // result.
      ae.printStackTrace();
    }

    // filtra pelo nome tratado do cliente
    if (filterStatus != null && !filterStatus.isEmpty()) {
      List<OrdemServico> matches = new ArrayList<>();

      for (OrdemServico ordemSelecionada : filterStatus) {
        String nomeCliente = ordemSelecionada.getCliente() != null ? ordemSelecionada.getNomeTratado() : "";

        if (!StringUtils.isBlank(nomeCliente)
            && !StringUtils.isBlank(consulta)
            && StringUtils.containsIgnoreCase(nomeCliente.toLowerCase(), consulta.toLowerCase())) {
          matches.add(ordemSelecionada);
        }
      }
      // The orders field is replaced by the matches, so a later nearby load sorts only the search
      // results.
      orders = matches;

    } else {
      orders = new ArrayList<>();
    }

    if (orders.isEmpty()) {
      binding.noResultsView.setVisibility(View.VISIBLE);
    } else {
      binding.noResultsView.setVisibility(View.GONE);
    }

    // firstList is true only for a blank query, so showOrders shows the general empty view only
    // for the unsearched list; searches use noResultsView instead.
    boolean firstList = StringUtils.isBlank(consulta);
    // Atualiza a lista da consulta realizada na view
    buildItems(orders, firstList);
  }

  /**
   * Three lookups are made for each order: whether the current user has a pending record for it,
   * whether it has draft services, and the client's main address. The output keeps the input
   * order.
   */
  private void buildItems(final List<OrdemServico> orders, boolean firstList) {
    List<ServiceOrderView> items = new ArrayList<>();
    ServicoDao servicoDao = CheckmobApplication.getServicoDao();
    EnderecoDao enderecoDao = CheckmobApplication
        .getEnderecoDao();

    for (OrdemServico ordemServico : orders) {
      boolean isPending = CheckmobApplication.getOrdemServicoDao().hasPendingRecord(
          SessionManager
              .getInstance()
              .getUserId(),
          ordemServico.getId());

      boolean draft = servicoDao.hasRascunhosFromOS(ordemServico, false);
      Endereco address = enderecoDao.getEnderecoPrincipalCliente(ordemServico.getCliente());
      items.add(new ServiceOrderView(ordemServico, address, isPending, draft));
    }
    showOrders(items, firstList);
  }

  private void showOrders(final List<ServiceOrderView> itens, boolean firstList) {
    FragmentActivity activity = this.getActivity();
    // Skips all work once the fragment is detached or its view is destroyed; background callbacks
    // can still reach here after that.
    if (activity != null && isAdded() && binding != null) {
      // A new adapter is made on each call. It gets a location only in nearby mode, otherwise
      // null.
      OrdemServicoAdapter2 adapter = new OrdemServicoAdapter2(this.getActivity(), itens);
      adapter.setCreatorName(new LabelCache().getServiceOrderAbbrLabel(this.context));
      if (nearbyMode) {
        adapter.setLocation(currentLocation);
      } else {
        adapter.setLocation(null);
      }
      // Recycler View
      LinearLayoutManager layoutManager = new LinearLayoutManager(this.getActivity());
      layoutManager.setOrientation(RecyclerView.VERTICAL);
      binding.content.recyclerView.setAdapter(adapter);

      // Emptiness is judged from the orders field, not from itens, and the empty view is shown
      // only when firstList is set.
      if (firstList && (orders == null || orders.isEmpty())) {
        binding.txtEmpty
            .setText(this.getString(R.string.sem_dinamico_para_exibir,
                new LabelCache().getServiceOrdersLabel(activity).toLowerCase()));
        binding.emptyView.setVisibility(View.VISIBLE);
      } else {
        binding.emptyView.setVisibility(View.GONE);
      }
    }
  }

  @Override
  public android.view.View onCreateView(@NonNull android.view.LayoutInflater inflater, android.view.ViewGroup container,
      android.os.Bundle savedInstanceState) {
    // The binding lives from here until onDestroyView sets it to null.
    binding = FragmentOrdemServicoBinding.inflate(inflater, container, false);
    return binding.getRoot();
  }

  @Override
  public void onDetach() {
    super.onDetach();
    // Cleared so the fragment holds no reference to a detached activity.
    context = null;
  }

  @Override
  public boolean onOptionsItemSelected(@NonNull android.view.MenuItem item) {
    super.onOptionsItemSelected(item);

    int itemId = item.getItemId();
    // The filter item opens the drawer on the END side, which shows the header set up by
    // setupNavigation.
    if (itemId == R.id.itFiltro) {
      NavigationViewActivity activity = (NavigationViewActivity) getActivity();

      if (activity == null) {
        AppUtils.postToastOnMainThread(getString(R.string.error_format));
        return false;
      }

      activity.binding.drawerLayout.openDrawer(GravityCompat.END);
    } else if (itemId == R.id.itMapa) {

      // The map opens only on a fast connection, and the current day is first saved into the
      // filter's start date.
      if (NetworkUtils.isConnectionFast(getActivity())) {
        filter.setStartDate(selectedDate);

        Intent intent = new Intent(this.getActivity(), MapActivity.class);
        intent.putExtra("isFrom", "OS");
        this.startActivity(intent);
      }
    } else if (itemId == R.id.itLocation) {
      // Returns here so the super call below is not made again for the location item.
      requestLocationPermission();
      return true;
    }

    return super.onOptionsItemSelected(item);
  }

  /**
   * The one-element array lets the background step hand its result to onComplete.
   * locationCanceled is reset so an earlier cancel does not hide this result.
   */
  private void loadNearbyOrders(List<OrdemServico> orders) {
    // The parameter shadows the orders field; the sort works on the list passed in.
    final List<ServiceOrderView>[] serviceOrderLocation = new List[1];

    // Uma nova busca por localizacao descarta um cancelamento anterior
    locationCanceled = false;

    new BaseObserverTask<Void>(BaseObserverTask.defaultScheduler) {
      @Override
      protected void onComplete() {
        if (!locationCanceled) {
          showOrders(serviceOrderLocation[0], true);

          if (binding != null) {
            binding.content.getRoot().setVisibility(View.VISIBLE);
            binding.loadingView.setVisibility(View.GONE);
            binding.btnCancelLocation.setVisibility(View.GONE);
          }

          updateLocationIcon();
        }
      }

      @Override
      protected void onError(Throwable ex) {
        if (binding != null) {
          binding.btnCancelLocation.setVisibility(View.GONE);
        }

        nearbyMode = false;
        updateLocationIcon();
        AppUtils.postToastOnMainThread(getString(R.string.txt_falha_listar_localizacao));
        reloadOrders();
      }

      @Override
      protected void produce(final ObservableEmitter<Void> emitter) {
        // Without a reliable fix the task fails, and onError turns nearby mode off and reloads
        // the plain list.
        if (!GeoUtils.isReliableLocation(currentLocation)) {
          // The IOException carries no message; it only sends the task down the error path.
          emitter.onError(new IOException());
          return;
        }

        try {
          List<ServiceOrderView> locationServiceOrderList = CheckmobApplication.getOrdemServicoDao()
              .listOrdemServicoWithLocation(orders);

          List<ServiceOrderView> withoutLocation = new ArrayList<>();

          Iterator<ServiceOrderView> iterator = locationServiceOrderList.iterator();

          while (iterator.hasNext()) {
            ServiceOrderView next = iterator.next();

            // Views without a latitude or a longitude are moved out and put back at the end in
            // their original order, because compareDistance needs both values. For example, A at
            // 300 m, B with no coordinates and C at 100 m give C, A, B.
            if (next.getLatitude() == null || next.getLongitude() == null) {
              withoutLocation.add(next);
              iterator.remove();
            }
          }

          locationServiceOrderList = sortByDistance(locationServiceOrderList, currentLocation);

          locationServiceOrderList.addAll(withoutLocation);

          serviceOrderLocation[0] = locationServiceOrderList;
        } catch (SQLException e) {
          e.printStackTrace();
          emitter.onError(e);
          return;
        }
        emitter.onComplete();
      }

      @Override
      protected void onSubscribe(Disposable disposable) {
        if (binding != null) {
          binding.noResultsView.setVisibility(View.GONE);
          binding.emptyView.setVisibility(View.GONE);
          binding.content.getRoot().setVisibility(View.GONE);
          binding.loadingView.setVisibility(View.VISIBLE);
          binding.btnCancelLocation.setVisibility(View.VISIBLE);
          binding.btnCancelLocation.setOnClickListener(view -> {
            nearbyMode = false;
            locationCanceled = true;
            binding.content.getRoot().setVisibility(View.VISIBLE);
            binding.loadingView.setVisibility(View.GONE);
            binding.btnCancelLocation.setVisibility(View.GONE);
            updateLocationIcon();
            AppUtils.postToastOnMainThread(getString(R.string.canceling));
          });
        }
      }
    }.execute();
  }

  /**
   * Shows the loading view, queries the DAO with the filter and selectedDate in the background
   * into orders, then shows the result, either narrowed by the current search text or sorted by
   * distance when nearby mode has a location.
   */
  private void reloadOrders() {
    new BaseObserverTask<Void>(BaseObserverTask.defaultScheduler) {
      @Override
      protected void onComplete() {
        // Non-empty search text is applied again, so a reload caused by a broadcast or a day
        // change does not drop an active search.
        if (!(searchView == null || searchView.getQuery() == null)
            && !StringUtils.isBlank(searchView.getQuery().toString())) {
          filterByQuery(searchView.getQuery().toString());
        } else {
          // mostra a lista original
          buildItems(orders, true);
        }

        // With nearby mode on and a location known, loadNearbyOrders keeps the loading view until
        // its own sort finishes; otherwise the content is revealed now.
        if (nearbyMode && currentLocation != null) {
          loadNearbyOrders(orders);
        } else if (binding != null) {
          binding.content.getRoot().setVisibility(View.VISIBLE);
          binding.loadingView.setVisibility(View.GONE);
        }
      }

      @Override
      protected void onError(Throwable ex) {
        Timber.e(ex);

        // On a query failure the list is emptied and the content shown again.
        orders = new ArrayList<>();
        if (binding != null) {
          binding.content.getRoot().setVisibility(View.VISIBLE);
          binding.loadingView.setVisibility(View.GONE);
        }
      }

      @Override
      protected void onSubscribe(Disposable disposable) {
        if (binding != null) {
          binding.noResultsView.setVisibility(View.GONE);
          binding.emptyView.setVisibility(View.GONE);
          binding.content.getRoot().setVisibility(View.GONE);
          binding.loadingView.setVisibility(View.VISIBLE);
          // The date label is refreshed before the query, and updateDateFilter also turns a null
          // selectedDate into now and adds ENTRE in agenda mode.
          updateDateFilter();
        }

        // In agenda mode, ATRASADA and FINALIZADO are kept apart before every query.
        if (filter.getDatePeriods().contains(DatePeriod.ATRASADA) && filterEnabled) {
          filter.getServiceStatuses().remove(ServiceStatus.FINALIZADO);
        }
      }

      @Override
      protected void produce(final ObservableEmitter<Void> emitter) {
        try {
          // In agenda mode, a relation cleared by the date filter screen falls back to IGUAL_A so
          // the query has one.
          if (filterEnabled && filter.getDateRelation() == null) {
            filter.setDateRelation(DateRelation.IGUAL_A);
          }

          // The start date passed is selectedDate, not filter.getStartDate(); the filter's start
          // date only feeds selectedDate through updateFilterHeader.
          orders = CheckmobApplication.getOrdemServicoDao().getFilterStatus(
              filter.getServiceStatuses(), filter.getDatePeriods(), selectedDate,
              filter.getEndDate(), filter.getDateRelation(), filter.getPriorities());

        } catch (SQLException ae) {
          emitter.onError(ae);
        }
        emitter.onComplete();
      }
    }.execute();
  }

  /**
   * Wi-Fi refreshes at once, mobile data asks for confirmation first, and no connection shows a
   * toast. Answering no on mobile data does nothing.
   */
  public void onRefresh() {
    AppUtils.logFirebaseEvent(CheckmobApplication.getAppContext(), "os_pulldown");
    if (NetworkUtils.isWifiConnected(getActivity())) {
      refreshData();
    } else if (NetworkUtils.isMobileNetworkConnected(getActivity())) {
      uiHelper.showConfirmDialog(
          getActivity(),
          getString(R.string.txt_3g_connection),
          getString(R.string.yes),
          getString(R.string.no),
          new AppUtils.ConfirmListener() {
            @Override
            public void onPositive() {
              refreshData();
            }

            @Override
            public void onNegative() {
            }
          });
    } else {
      AppUtils.postToastOnMainThread(getString(R.string.txt_no_connection));
    }

    // The spinner is cleared right away in every branch, even while the mobile-data dialog is
    // still open.
    if (binding.content.swipeRefresh.isRefreshing()) {
      binding.content.swipeRefresh.setRefreshing(false);
    }
  }

  /**
   * On a fast connection, pending photos are pushed only when no app service is already active;
   * this method does not reload the list.
   */
  private void refreshData() {
    if (NetworkUtils.isConnectionFast(requireActivity())) {
      if (!CheckmobApplication.isAnyServiceActive()) {
        uiHelper.pushPendingPhotos(this.getActivity());
      }
    } else {
      AppUtils.postToastOnMainThread(getString(R.string.no_internet_connection));
    }

    if (binding.content.swipeRefresh.isRefreshing()) {
      binding.content.swipeRefresh.setRefreshing(false);
    }
  }

  private void createOrder() {
    HorarioValidator horarioValidator = new HorarioValidator();
    // When isRegistroAllowed is false, a toast is shown and the new-order screen is not opened.
    boolean registroPermitido = horarioValidator.isRegistroAllowed();

    if (!registroPermitido) {
      AppUtils.postToastOnMainThread(getString(R.string.err_fora_horario));
      return;
    }

    startActivity(new Intent(this.getActivity(), NewOrdemServicoActivity.class));
  }

  /**
   * Adds this fragment's drawer header only when headerBinding is null, that is on the first
   * resume after the view was created. Later calls reuse it, and each call rebinds the listeners
   * and indicators.
   */
  private void setupNavigation() {
    NavigationViewActivity activity = (NavigationViewActivity) getActivity();
    if (activity == null) {
      AppUtils.postToastOnMainThread(getString(R.string.error_format));
      return;
    }

    if (filter == null) {
      filter = new app.model.FormFilter();
    }

    if (headerBinding == null) {
      activity.binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

      navigationView = getActivity().findViewById(R.id.nav_view_notificacao);
      navigationView.addHeaderView(
          LayoutInflater.from(this.getActivity()).inflate(R.layout.content_map_headerview, null));
    }

    // Header 0 is hidden, and 2 and 3 are hidden if present, so only the header at index 1 shows.
    navigationView.getHeaderView(0).setVisibility(View.GONE);
    navigationView.getHeaderView(1).setVisibility(View.VISIBLE);
    if (navigationView.getHeaderView(2) != null) {
      navigationView.getHeaderView(2).setVisibility(View.GONE);
    }
    if (navigationView.getHeaderView(3) != null) {
      navigationView.getHeaderView(3).setVisibility(View.GONE);
    }

    // The binding must point at index 1, the same header that onDestroyView removes.
    headerBinding = NavHeaderBinding.bind(navigationView.getHeaderView(1));

    headerBinding.rowStatus.setVisibility(View.VISIBLE);
    headerBinding.rowPriority.setVisibility(View.VISIBLE);
    headerBinding.rowAtrasadas.setVisibility(View.VISIBLE);
    headerBinding.txtStatus.setText(this.getString(R.string.hint_status, ""));
    headerBinding.txtPriority.setText(this.getString(R.string.priority_level));
    headerBinding.txtAtrasadas.setText(this.getString(R.string.atrasadas));

    headerBinding.btnClose.setOnClickListener(this::closeDrawer);

    headerBinding.rowStatus.setOnClickListener(this::openStatusFilter);

    if (!filter.getPriorities().isEmpty()) {
      headerBinding.imgPriorityActive.setVisibility(View.VISIBLE);
      headerBinding.txtPriority.setTextColor(ContextCompat.getColor(activity, R.color.cm_pw_100));
    }

    headerBinding.rowPriority.setOnClickListener(this::openPriorityFilter);

    headerBinding.rowAtrasadas.setOnClickListener(this::toggleLateFilter);

    // The drawer's date row is offered only outside agenda mode, because agenda mode uses the date
    // bar instead. A stored start date marks the row as active.
    if (!filterEnabled) {
      headerBinding.rowDate.setVisibility(View.VISIBLE);
      headerBinding.txtDate.setText(R.string.data);

      if (filter.getStartDate() != null) {
        headerBinding.txtDate.setTextColor(ContextCompat.getColor(this.getActivity(), R.color.cm_pw_100));
        headerBinding.imgDateActive.setVisibility(View.VISIBLE);
      }

      headerBinding.rowDate.setOnClickListener(this::openDateFilter);
    }
  }

}
