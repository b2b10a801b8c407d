/*
 * Runs the app's main screen: a toolbar, a side drawer whose items depend on the client
 * configuration's feature flags, and a content area where list fragments are swapped. onCreate
 * loads the client configuration and handles first-login work: recording the login, offering a
 * sync of unsent items, the segment download, the name prompt and location permissions. It also
 * fills the drawer item list. onResume registers a receiver for background-push completion and
 * builds the drawer, and once the window is attached the starting tab is chosen. Drawer clicks are
 * routed by item tag to showFragment, to other activities, or to a confirmed sync or logout. A
 * manual sync sets waitingSync and shows a progress dialog, which the receiver dismisses before
 * starting a full sync when the push succeeded.
 */
package com.calnerio.checkmob.modules.navigation.activity;

import base.BasePermissionActivity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.calnerio.checkmob.R;
import com.calnerio.checkmob.database.pojo.AppCliente;
import com.calnerio.checkmob.modules.application.CheckmobApplication;
import com.calnerio.checkmob.modules.configuracoes.activity.SettingsActivity;
import com.calnerio.checkmob.modules.login.LoginActivity;
import com.calnerio.checkmob.modules.login.SplashActivity;
import com.calnerio.checkmob.modules.sincronizacao.activity.SegmentosActivity;
import com.calnerio.checkmob.network.handler.sincronizacao.UpdateUserNameTask;
import com.calnerio.checkmob.network.handler.sincronizacao.SincronizacaoHandler;
import com.calnerio.checkmob.services.data.BackgroundPushService;
import com.calnerio.checkmob.services.data.PendingDataReceiver;
import com.calnerio.checkmob.utils.AppUtils;
import com.calnerio.checkmob.utils.GeoUtils;
import com.calnerio.checkmob.utils.LabelCache;
import com.calnerio.checkmob.utils.StorageUtils;
import com.calnerio.checkmob.utils.StringUtils;
import com.mikepenz.materialdrawer.AccountHeader;
import com.mikepenz.materialdrawer.AccountHeaderBuilder;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.ProfileDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import app.util.AppPreferences;
import app.util.NetworkUtils;

import app.client.SentRecordsFragment;
import app.client.PessoaListFragment;
import app.client.ClienteListFragment;
import app.client.OrdersFragment;
import app.client.ServiceOrderListFragment;
import app.client.PendingSyncFragment;

import app.databinding.NavigationActivityBinding;
import app.databinding.NavHeaderBinding;

import dialog.NoticeDialog;

import app.model2.AlertInfo;
import app.model2.BackupFile;
import app.model2.BroadcastAction;
import app.model2.MenuSection;

import app.service.ServicoSession;

import account.SessionManager;

public class NavigationViewActivity extends BasePermissionActivity implements View.OnClickListener {
    /**
     * Intent extra key that carries a drawer tag. It is read in onAttachedToWindow to pick the
     * opening tab, and written with selectedTag when the settings screen is opened.
     */
    private static final String FLAG_TAB = "FLAG_TAB";

    /**
     * Static, so it is shared by every instance of the activity. Any code may set it, and the next
     * close of the drawer then rebuilds the items and the drawer and resets the flag to false.
     */
    public static boolean refreshMenu = false;

    public NavigationActivityBinding binding;

    private ActionBar actionBar;
    /**
     * Assigned in setupDrawer, which replaces it on every call. onAttachedToWindow, onBackPressed,
     * onKeyDown and onStop use it without a null check, so they rely on setupDrawer having run
     * first.
     */
    public Drawer drawer;
    private AccountHeader accountHeader;
    private Bundle extras;
    /**
     * Drawer selection stored after a fragment item is clicked. It is passed to withSelectedItem
     * when the drawer is rebuilt, so the highlight carries over into the new drawer.
     */
    private long selectedPosition;
    /**
     * Tag of the section on screen. selectTab and the click handler keep it current, and it is
     * forwarded to the settings screen under FLAG_TAB.
     */
    private String selectedTag;
    /**
     * Filled by buildDrawerItems and read by setupDrawer. The order of this list is the order of
     * the menu.
     */
    private List<IDrawerItem> drawerItems;

    /**
     * Client configuration taken from the application class. When it is null, every canShow check
     * is skipped: the drawer gets only the update and settings items, and no tab is opened.
     */
    private AppCliente appCliente;
    private ProgressDialog progressDialog;
    private AppUtils appUtils;
    private LabelCache labelCache;
    /**
     * True from runSync until the receiver handles a push-done broadcast. While it is false the
     * receiver ignores such broadcasts, so an unrelated background push does not start a full sync
     * or touch the dialog.
     */
    private boolean waitingSync = false;

    /**
     * A new instance is created on each onResume and unregistered in onPause.
     */
    private BroadcastReceiver syncReceiver;
    /**
     * Held in a field so that setupDrawer can remove and re-add the same reference. A new method
     * reference on each call would not match the one already registered, and listeners would pile
     * up.
     */
    private final FragmentManager.OnBackStackChangedListener backStackListener = this::onBackStackChanged;
    /**
     * Set to true only when the checklist section is opened, because that section and the records
     * section both use SentRecordsFragment. Every drawer click resets it first.
     */
    public boolean fromChecklist;

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Clears any highlighted item before the tab is chosen below.
        this.drawer.setSelectionAtPosition(-1);

        this.extras = getIntent().getExtras();
        String tabCheck = null;

        if (this.extras != null) {
            tabCheck = this.extras.getString(FLAG_TAB);
        }

        // The canShow checks dereference appCliente, so without a client configuration no tab is
        // opened here.
        if (this.appCliente == null)
            return;

        // With no tab in the intent, the first enabled section is chosen in this order: inbox,
        // service orders, records, clients, contacts, checklists, with records as the last
        // fallback. For example, a client that uses service orders with automatic acceptance fails
        // canShowInbox, passes canShowOrdemServico, and so opens on ORDEM_SERVICO.
        if (StringUtils.isBlank(tabCheck)) {
            if (canShowInbox())
                tabCheck = "CAIXA_ENTRADA";
            else if (canShowOrdemServico())
                tabCheck = "ORDEM_SERVICO";
            else if (canShowRegistros())
                tabCheck = "REGISTRO";
            else if (canShowClientes())
                tabCheck = "CLIENTE";
            else if (canShowPessoas())
                tabCheck = "CONTATO";
            else if (canShowChecklistAvulso())
                tabCheck = "CHECKLIST_AVULSO";
            else
                tabCheck = "REGISTRO";
        }

        // selectTab sends any tag it does not list, for example "CONF", to the records section.
        selectTab(tabCheck);
    }

    /**
     * Loads the per-client logo into the drawer header.
     */
    private void loadLogo() {
        String url = getString(R.string.aws_path);
        // The URL is the aws_path resource followed by the client id. For client id 42 it becomes
        // aws_path + "upload/logo/logo-42.png".
        String logoName = url + "upload/logo/logo-" + SessionManager.getInstance().getClientId() + ".png";

        // The default menu background stays as the placeholder until the logo arrives.
        // DiskCacheStrategy.ALL keeps both the source and the transformed image on disk.
        RequestOptions placeholderRequestOptions = new RequestOptions()
                .placeholder(R.drawable.background_menu)
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        Glide.with(this)
                .load(logoName)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Returning false lets Glide handle the failure as usual, so the
                        // placeholder stays in place.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Runs only when a logo arrives: the header background turns white and is
                        // darkened together with the logo image.
                        NavigationViewActivity.this.accountHeader.getHeaderBackgroundView().setAdjustViewBounds(true);
                        NavigationViewActivity.this.accountHeader.getView().setBackgroundColor(Color.WHITE);
                        // MULTIPLY with rgb(153,153,153) scales each channel by 153/255, which is
                        // 0.6. White (255,255,255) becomes (153,153,153), and every logo pixel is
                        // dimmed to 60%.
                        NavigationViewActivity.this.accountHeader.getView().getBackground().setColorFilter(Color.rgb(153, 153, 153), PorterDuff.Mode.MULTIPLY);
                        NavigationViewActivity.this.accountHeader.getHeaderBackgroundView().setColorFilter(Color.rgb(153, 153, 153), android.graphics.PorterDuff.Mode.MULTIPLY);
                        // Returning false lets Glide still place the drawable into the target
                        // view.
                        return false;
                    }
                })
                .apply(placeholderRequestOptions)
                .into(this.accountHeader.getHeaderBackgroundView());

    }

    /**
     * Builds every possible item, then keeps only those the client configuration allows. Each
     * item's tag is the key that onDrawerItemClicked and selectTab match on. The labels for
     * service orders, clients, people, checklists and segments come from LabelCache, so they
     * follow the client's own naming.
     */
    private void buildDrawerItems() {
        PrimaryDrawerItem entrada = (PrimaryDrawerItem) new PrimaryDrawerItem()
                .withName(getString(R.string.caixa_entrada))
                .withIcon(R.drawable.ic_inbox_arrow_down)
                .withTextColor(ContextCompat.getColor(this, R.color.cm_gray_text))
                .withSelectedTextColor(ContextCompat.getColor(this, R.color.cm_orange_dark))
                .withTag("CAIXA_ENTRADA")
            .withSetSelected(false);

        PrimaryDrawerItem os = (PrimaryDrawerItem) new PrimaryDrawerItem()
                .withName(new LabelCache().getServiceOrderLabel(this))
                .withIcon(R.drawable.ic_clipboard_outline)
                .withTextColor(ContextCompat.getColor(this, R.color.cm_gray_text))
                .withSelectedTextColor(ContextCompat.getColor(this, R.color.cm_orange_dark))
                .withTag("ORDEM_SERVICO")
            .withSetSelected(false);

        PrimaryDrawerItem registros = (PrimaryDrawerItem) new PrimaryDrawerItem()
                .withName(getResources().getString(R.string.txt_menu_enviados))
                .withIcon(R.drawable.ic_clipboard_text)
                .withTextColor(ContextCompat.getColor(this, R.color.cm_gray_text))
                .withSelectedTextColor(ContextCompat.getColor(this, R.color.cm_orange_dark))
                .withTag("REGISTRO")
            .withSetSelected(false);

        PrimaryDrawerItem clientes = (PrimaryDrawerItem) new PrimaryDrawerItem()
                .withName(new LabelCache().getClientLabel(this))
                .withIcon(R.drawable.ic_store)
                .withTextColor(ContextCompat.getColor(this, R.color.cm_gray_text))
                .withSelectedTextColor(ContextCompat.getColor(this, R.color.cm_orange_dark))
                .withTag("CLIENTE")
            .withSetSelected(false);

        PrimaryDrawerItem pessoas = (PrimaryDrawerItem) new PrimaryDrawerItem()
                .withName(new LabelCache().getPersonLabel(this))
                .withIcon(R.drawable.ic_book_variant)
                .withTextColor(ContextCompat.getColor(this, R.color.cm_gray_text))
                .withSelectedTextColor(ContextCompat.getColor(this, R.color.cm_orange_dark))
                .withTag("CONTATO")
            .withSetSelected(false);

        PrimaryDrawerItem checklistAvulso = (PrimaryDrawerItem) new PrimaryDrawerItem()
                .withName(new LabelCache().getChecklistsLabel(this))
                .withIcon(R.drawable.ic_format_list_checks)
                .withTextColor(ContextCompat.getColor(this, R.color.cm_gray_text))
                .withSelectedTextColor(ContextCompat.getColor(this, R.color.cm_orange_dark))
                .withTag("CHECKLIST_AVULSO")
            .withSetSelected(false);

        PrimaryDrawerItem segmentos = (PrimaryDrawerItem) new PrimaryDrawerItem()
            .withName(new LabelCache().getSegmentLabel(this))
            .withIcon(R.drawable.ic_group_work)
            .withTextColor(ContextCompat.getColor(this, R.color.cm_gray_text))
            .withSelectedTextColor(ContextCompat.getColor(this, R.color.cm_orange_dark))
            .withTag("SEGMENTO")
            .withSetSelected(false);

        PrimaryDrawerItem atualizar = (PrimaryDrawerItem) new PrimaryDrawerItem()
            .withName(getString(R.string.txt_atualizar_dados))
            .withIcon(R.drawable.ic_sync)
            .withTextColor(ContextCompat.getColor(this, R.color.cm_gray_text))
            .withSelectedTextColor(ContextCompat.getColor(this, R.color.cm_orange_dark))
            .withTag("ATUALIZAR")
            .withSetSelected(false);

        PrimaryDrawerItem configuracoes = (PrimaryDrawerItem) new PrimaryDrawerItem()
                .withName(getResources().getString(R.string.txt_settings))
                .withIcon(R.drawable.ic_settings)
                .withTextColor(ContextCompat.getColor(this, R.color.cm_gray_text))
                .withSelectedTextColor(ContextCompat.getColor(this, R.color.cm_orange_dark))
                .withTag("CONF")
            .withSetSelected(false);

        // The pending item tints its icon disabled-gray in both the normal and the selected state.
        // It is the only item built without withSetSelected.
        PrimaryDrawerItem pendencias = (PrimaryDrawerItem) new PrimaryDrawerItem()
            .withName(getString(R.string.pendencias))
            .withIcon(R.drawable.ic_camera)
            .withIconColorRes(R.color.gray_disabled)
            .withSelectedIconColorRes(R.color.gray_disabled)
            .withIconTintingEnabled(true)
            .withTextColor(ContextCompat.getColor(this, R.color.cm_gray_text))
            .withSelectedTextColor(ContextCompat.getColor(this, R.color.cm_orange_dark))
            .withTag("PENDENCIA");

        this.drawerItems = new ArrayList<>();

        // Items are added in a fixed order. The pending item is added whenever a client
        // configuration exists, and segments only when segment download is enabled.
        if (this.appCliente != null) {
            if (canShowInbox())
                this.drawerItems.add(entrada);

            if (canShowOrdemServico())
                this.drawerItems.add(os);

            if (canShowRegistros())
                this.drawerItems.add(registros);

            if (canShowClientes())
                this.drawerItems.add(clientes);

            if (canShowPessoas())
                this.drawerItems.add(pessoas);

            if (canShowChecklistAvulso())
                this.drawerItems.add(checklistAvulso);

            this.drawerItems.add(pendencias);

            if (canShowSegmentos())
                this.drawerItems.add(segmentos);
        }
        // The update and settings items are added even when appCliente is null, so the drawer is
        // never empty.
        this.drawerItems.add(atualizar);
        this.drawerItems.add(configuracoes);
    }

    /**
     * Builds the header with the session's login and email, and then the drawer from drawerItems.
     * It is called from onResume and again from onDrawerClosed when refreshMenu is set, and each
     * call creates a new Drawer that replaces the field.
     */
    private void setupDrawer() {
        this.accountHeader = new AccountHeaderBuilder()
                .withActivity(this)
                .withSelectionListEnabledForSingleProfile(false)
                .withTranslucentStatusBar(false)
                .withHeaderBackground(R.drawable.background_menu)
                .addProfiles(new ProfileDrawerItem().withName(SessionManager.getInstance().getLogin()).withEmail(SessionManager.getInstance().getEmail()))
                .build();

        DrawerBuilder drawerBuilder = new DrawerBuilder()
                .withActivity(this)
                .withAccountHeader(this.accountHeader)
                .withTranslucentStatusBar(false)
                .withActionBarDrawerToggle(false)
                .withSelectedItem(this.selectedPosition)
                .withOnDrawerListener(
                        new Drawer.OnDrawerListener() {
                            @Override
                            public void onDrawerOpened(View drawerView) {
                            }

                            @Override
                            public void onDrawerClosed(View drawerView) {
                            	// Rebuilds the menu when another screen asked for it
                            	if (NavigationViewActivity.refreshMenu) {
									// buildDrawerItems has to run before setupDrawer, because
									// setupDrawer only reads drawerItems. The flag is cleared
									// afterwards so that later closes do not rebuild again.
									buildDrawerItems();
									setupDrawer();
									NavigationViewActivity.refreshMenu = false;
								}
                            }

                            @Override
                            public void onDrawerSlide(View drawerView, float slideOffset) {
                            }
                        }
                )
                .withOnDrawerItemClickListener(this::onDrawerItemClicked);

        // Items go in the order of the list that buildDrawerItems produced.
        for (IDrawerItem item : this.drawerItems)
            drawerBuilder.addDrawerItems(item);

        this.drawer = drawerBuilder.build();

        // Keeps a single listener across calls to setupDrawer. Every back-stack change forces both drawers
        // to stay locked closed.
        getSupportFragmentManager().removeOnBackStackChangedListener(this.backStackListener);
        getSupportFragmentManager().addOnBackStackChangedListener(
            this.backStackListener
        );

        // A long press on the header offers to reload the logo.
        this.accountHeader.getView().setOnLongClickListener(this::onLogoLongClick);

        loadLogo();
    }

    /**
     * Matches the clicked item's tag in two chains: the first handles checklists and the inbox,
     * the second handles all the other tags, so each tag matches at most one branch. Fragment
     * branches lock the drawer closed, show the fragment, then store the drawer selection and the
     * tag. Other branches open activities or confirmation dialogs.
     */
    private boolean onDrawerItemClicked(View view, int i, IDrawerItem item) {
        // Cleared on every click so that only the checklist branch leaves it set.
        fromChecklist = false;

        if (item.getTag().equals("CHECKLIST_AVULSO")) {

            AppUtils.logFirebaseEvent(this, "menu_checklist");

            fromChecklist = true;
            // Locks the binding's DrawerLayout closed while a section is on screen.
            this.binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            showFragment(new SentRecordsFragment(), new LabelCache().getChecklistsLabel(this), MenuSection.CHECKLIST_AVULSO.getTag());
            this.selectedPosition = this.drawer.getCurrentSelection();
            this.selectedTag = "CHECKLIST_AVULSO";

        } else if (item.getTag().equals("CAIXA_ENTRADA")) {

            AppUtils.logFirebaseEvent(this, "menu_caixaEntrada");

            this.binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            showFragment(new OrdersFragment(), getString(R.string.caixa_entrada), MenuSection.CAIXA_ENTRADA.getTag());
            this.selectedPosition = this.drawer.getCurrentSelection();
            this.selectedTag = "CAIXA_ENTRADA";
        }

        if (item.getTag().equals("REGISTRO")) {

            AppUtils.logFirebaseEvent(this, "menu_registros");

            this.binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            showFragment(new SentRecordsFragment(), getString(R.string.txt_menu_enviados), MenuSection.REGISTROS.getTag());
            this.selectedPosition = this.drawer.getCurrentSelection();
            this.selectedTag = "REGISTRO";

        } else if (item.getTag().equals("ORDEM_SERVICO")) {

            AppUtils.logFirebaseEvent(this, "menu_ordemServico");

            this.binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            showFragment(new ServiceOrderListFragment(), new LabelCache().getServiceOrderLabel(this), MenuSection.ORDEM_SERVICO.getTag());
            this.selectedPosition = this.drawer.getCurrentSelection();
            this.selectedTag = "ORDEM_SERVICO";

        } else if (item.getTag().equals("CLIENTE")) {

            AppUtils.logFirebaseEvent(this, "menu_clientes");

            this.binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            // Clients and contacts use literal fragment tags, not MenuSection tags.
            showFragment(new ClienteListFragment(), new LabelCache().getClientLabel(this), "locais");
            this.selectedPosition = this.drawer.getCurrentSelection();
            this.selectedTag = "CLIENTE";

        } else if (item.getTag().equals("CONTATO")) {

            AppUtils.logFirebaseEvent(this, "menu_pessoas");

            this.binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            showFragment(new PessoaListFragment(), new LabelCache().getPersonLabel(this), "contatos");
            this.selectedPosition = this.drawer.getCurrentSelection();
            this.selectedTag = "CONTATO";

        } else if (item.getTag().equals("CONF")) {

            AppUtils.logFirebaseEvent(this, "menu_configuracoes");

            // Passes the current section to settings and finishes this activity, so the settings
            // screen replaces it.
            Intent intent = new Intent(this, SettingsActivity.class);
            intent.putExtra(FLAG_TAB, this.selectedTag);

            startActivity(intent);
            finish();

        } else if (item.getTag().equals("logout")) {

            // Logout waits for confirmation. Cached labels are reset before logout runs, so the
            // next session loads its own.
            this.appUtils.showConfirmDialog(this, getString(R.string.txt_exit_logout), getString(R.string.ok), getString(R.string.no), new AppUtils.ConfirmListener() {

                @Override
                public void onPositive() {
                    AppUtils.logFirebaseEvent(NavigationViewActivity.this, "menu_logout");

                    NavigationViewActivity.this.labelCache.resetLabels();
                    logout();
                }

                @Override
                public void onNegative() {

                }
            });
        } else if (item.getTag().equals("SEGMENTO")) {
            // The segments screen opens on top without finishing this activity, so going back
            // returns here.
            Intent intent = new Intent(this, SegmentosActivity.class);
            startActivity(intent);
        } else if (item.getTag().equals("ATUALIZAR")) {

            AppUtils.logFirebaseEvent(this, "menu_AtualizarDados");

            // Shows the data-usage warning first. Connectivity is checked when the user confirms,
            // not when the item is clicked, and being offline only shows a toast.
            this.appUtils.showConfirmDialog(this, getString(R.string.txt_3g_connection), getString(R.string.yes), getString(R.string.no), new AppUtils.ConfirmListener() {

                @Override
                public void onPositive() {
                    if (!NetworkUtils.isConnected(NavigationViewActivity.this)) {
                        AppUtils.postToastOnMainThread(getString(R.string.txt_err_connection));
                        return;
                    }

                    AppUtils.updateIntercomUser("Atualizou dados");

                    runSync();
                }

                @Override
                public void onNegative() {

                }
            });
        } else if (item.getTag().equals("PENDENCIA")) {

            AppUtils.logFirebaseEvent(this, "menu_pendencias");

            this.binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            // Unlike the other fragment items, this branch does not update selectedPosition.
            showFragment(new PendingSyncFragment(), getString(R.string.pendencias), "pendencias");
            this.selectedTag = "PENDENCIA";

        }

        // Returning true tells the drawer library that the click was handled, so the drawer is
        // closed explicitly here.
        if (this.drawer != null)
            this.drawer.closeDrawer();

        return true;
    }

    /**
     * Returns silently when offline. Pending photos are pushed only if no background push is
     * already running; otherwise the running push's completion broadcast is awaited.
     */
    private void runSync() {
        if (!NetworkUtils.isConnected(NavigationViewActivity.this))
            return;

        if (!CheckmobApplication.isBackgroundPushRunning())
            this.appUtils.pushPendingPhotos(NavigationViewActivity.this);

        // Set before the dialog is shown so that a push-done broadcast arriving at any point
        // afterwards is handled by the receiver.
        this.waitingSync = true;

        this.progressDialog = new ProgressDialog(NavigationViewActivity.this, R.style.CustomAlertDialog);

        this.progressDialog.setMessage(getString(R.string.aguarde));
        // The dialog cannot be cancelled by touch or by back, so it is dismissed only in code,
        // such as by the receiver in onResume.
        this.progressDialog.setCanceledOnTouchOutside(false);
        this.progressDialog.setCancelable(false);

        this.progressDialog.show();

        AppUtils.dismissDialogWithActivity(NavigationViewActivity.this, this.progressDialog);
    }

    /**
     * Positive button of the logo dialog: loads the logo again.
     */
    private void onLogoConfirmed(DialogInterface dialog, int id) {
        loadLogo();
    }

    /**
     * Needs no instance state, so it is static. It only cancels the dialog.
     */
    private static void onLogoCancelled(DialogInterface dialog, int id) {
        dialog.cancel();
    }

    /**
     * Asks whether to reload the logo. Returning false reports the long press as not consumed to
     * the view framework.
     */
    private boolean onLogoLongClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.CustomAlertDialog);
        builder.setTitle("Logo");
        builder.setMessage(getString(R.string.msg_logo))
                .setCancelable(false)
                .setPositiveButton(getString(R.string.yes), this::onLogoConfirmed
                )
                .setNegativeButton(getString(R.string.no), NavigationViewActivity::onLogoCancelled
                );
        AlertDialog alert = builder.create();

        alert.show();

        return false;
    }

    /**
     * Callback from the base class: the user is asked to enable GPS, and refusing logs them out.
     */
    @Override
    protected void onGpsDisabled() {
        showGpsRequiredDialog();
    }

    /**
     * Real-time location starts only after the permissions requested in onCreate are granted.
     */
    @Override
    protected void onPermissionsGranted() {
        GeoUtils.startRealTimeLocation(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The binding must be inflated before anything below touches the toolbar or the navigation
        // view.
        this.binding = NavigationActivityBinding.inflate(getLayoutInflater());
        setContentView(this.binding.getRoot());

        AppUtils.updateTaskDescription(this);

        this.appUtils = new AppUtils();
        this.labelCache = new LabelCache();
        this.appUtils.createNotificationChannels();
        this.appUtils.setAnalyticsUserProperties(this);

        // The static flag stops repeated launches from scheduling the pending-data alarm again.
        if (!PendingDataReceiver.pushScheduled) {
            PendingDataReceiver.scheduleAlarm(this);
        }

        this.binding.toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.cm_orange));

        setSupportActionBar(this.binding.toolbar);

        this.actionBar = getSupportActionBar();
        if (this.actionBar != null) {
            this.actionBar.setDisplayHomeAsUpEnabled(true);
            // The home button shows a menu icon, and onOptionsItemSelected uses it to open and
            // close the drawer.
            this.actionBar.setHomeAsUpIndicator(R.drawable.menu_ic_menu);
        }

        // Binds the header of the layout's own navigation view. Its confirm button is handled in
        // onClick and closes the end-side drawer.
        NavHeaderBinding headerBinding = NavHeaderBinding.bind(this.binding.navigationView.getHeaderView(0));

        headerBinding.ibConfirmarNotificacao.setOnClickListener(this);

        // Runs a database backup to a fixed file name each time the activity is created.
        StorageUtils.backupDatabase(BackupFile.BACKUP_CHECKMOB.getFileName());

        this.appCliente = CheckmobApplication.getAppCliente();

        this.extras = getIntent().getExtras();

        // Runs only when the intent comes from login with FLAG_LOGIN set.
        if (this.extras != null && this.extras.getBoolean("FLAG_LOGIN")) {
            String[] usuariosLogados = AppPreferences.getUserArray("usuariosLogados", this);
            boolean success = false;

            // Checks whether the current login is already stored. The loop does not stop early,
            // which does not change the result.
            for (String usuarioLogado : usuariosLogados) {
                if (usuarioLogado.equals(SessionManager.getInstance().getLogin())) {
                    success = true;
                }
            }

            if (!success) {
                // The login is appended only when the client does not use service orders. For
                // example, stored ["u1"] with login "u2" becomes ["u1","u2"].
                if ((this.appCliente != null) && (!this.appCliente.isUtilizaOS())) {
                    String[] temp = new String[usuariosLogados.length + 1];

                    System.arraycopy(usuariosLogados, 0, temp, 0, usuariosLogados.length);

                    temp[usuariosLogados.length] = SessionManager.getInstance().getLogin();
                    AppPreferences.setUserArray(temp, "usuariosLogados", this);
                }
            }

            try {
                // If unsent services exist, Wi-Fi syncs at once, mobile data asks first, and with
                // no network nothing happens. A database error is printed and the rest of onCreate
                // continues.
                int itemsNaoEnviados = CheckmobApplication.getServicoDao().listNaoEnviados(SessionManager.getInstance().getUserId()).size();
                if (itemsNaoEnviados > 0) {

                    if (NetworkUtils.isWifiConnected(this)) {
                        runSync();
                    } else if (NetworkUtils.isMobileNetworkConnected(this)) {
                        this.appUtils.showConfirmDialog(this, getString(R.string.txt_3g_connection), getString(R.string.yes), getString(R.string.no), new AppUtils.ConfirmListener() {

                            @Override
                            public void onPositive() {
                                AppUtils.updateIntercomUser("Atualizou dados");
                                runSync();
                            }

                            @Override
                            public void onNegative() {

                            }
                        });
                    }
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        if (this.appCliente != null) {
            // isDownloadPacoteFirst(true) reads the flag with true as its default. The flag is
            // cleared before the segments screen starts, so this happens once.
            if (this.appCliente.isDownloadPorSegmento() && AppPreferences.isDownloadPacoteFirst(true)) {
                AppPreferences.setDownloadPacoteFirst(false);
                Intent intent = new Intent().setClass(this, SegmentosActivity.class);
                startActivity(intent);
            }

            boolean mostrarPopupNome = AppPreferences.isNameInformed();
            // Prompts for a full name only when the client requires one and no name has been
            // recorded yet.
            if (this.appCliente.isSolicitarNomeUsuario() && !mostrarPopupNome) {
                showNameDialog();
            }
        }

        // Only prepares the items. The drawer itself is built later, in setupDrawer from onResume.
        buildDrawerItems();

        if (NoticeDialog.shouldShow(this)) {
            new NoticeDialog(this, getLayoutInflater()).build().show();
        }

        if (this.appCliente != null) {
            if (this.appCliente.isHabilitarTempoReal()) {
                // Location permissions are requested only for clients with real-time tracking, and
                // the result arrives in onPermissionsGranted.
                checkPermissions(new String[]{
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION});
            }
        }

        AppUtils.setCrashlyticsUserInfo();
    }

    /**
     * The inbox needs service orders in use and enabled, with automatic acceptance off. With
     * automatic acceptance on, the service-order list still appears but the inbox does not.
     */
    private boolean canShowInbox() {
        return (this.appCliente.isUtilizaOS() && this.appCliente.isHabilitaOrdemServico()
                && !this.appCliente.isAceitaOSAutomatico());
    }

    /**
     * All the canShow checks dereference appCliente, so callers check it for null first.
     */
    private boolean canShowChecklistAvulso() {
        // Checklists need both the standalone-questionnaire flag and the questionnaire permission.
        return (this.appCliente.isHabilitaQuestionarioAvulso() && this.appCliente.isPermiteQuestionario());
    }

    private boolean canShowClientes() {
        return this.appCliente.isVisualizarCliente();
    }

    private boolean canShowOrdemServico() {
        return (this.appCliente.isUtilizaOS() && this.appCliente.isHabilitaOrdemServico());
    }

    private boolean canShowPessoas() {
        return this.appCliente.isVisualizarPessoa();
    }

    private boolean canShowRegistros() {
        return this.appCliente.isUtilizaRegistros();
    }

    private boolean canShowSegmentos() {
        return this.appCliente.isDownloadPorSegmento();
    }

    public void setToolbarColor(int color) {
        // Replaces the action bar background with a solid colour from AppUtils.getColorCompat.
        this.actionBar.setBackgroundDrawable(new ColorDrawable(AppUtils.getColorCompat(color)));
    }

    public void setToolbarTitle(String title) {
        this.actionBar.setTitle(title);
    }

    /**
     * The only view registered with this listener is the header's confirm button.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ibConfirmarNotificacao) {
            // Closes the end-side drawer of the binding's layout.
            this.binding.drawerLayout.closeDrawer(GravityCompat.END);
        }
    }

    /**
     * No items are inflated, and the home button still reaches onOptionsItemSelected.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back does not go through the default handling here: it opens the drawer if it is closed,
        // and otherwise does nothing in this method.
        if (!this.drawer.isDrawerOpen())
            this.drawer.openDrawer();
    }

    /**
     * Keeps the drawer locked whenever the back stack changes.
     */
    private void onBackStackChanged() {
        // Locks the drawer library's DrawerLayout and also the binding's, so swiping cannot open a
        // drawer while a section is on screen.
        this.drawer.getDrawerLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        this.binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Hides the keyboard for any toolbar action before handling it.
        AppUtils.hideKeyboardFromActivity(this);
        if (item.getItemId() == android.R.id.home) {
            // The home button toggles the drawer.
            if (this.drawer != null) {
                if (this.drawer.isDrawerOpen())
                    this.drawer.closeDrawer();
                else
                    this.drawer.openDrawer();
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // A back key press closes the drawer before the default key handling runs.
            this.drawer.closeDrawer();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Closing the drawer on stop means the activity comes back with the drawer closed.
        if (this.drawer.isDrawerOpen())
            this.drawer.closeDrawer();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // With no saved state, the whole task restarts from the splash screen.
        // makeRestartActivityTask clears the existing task.
        if (savedInstanceState == null) {
            Intent intent = Intent.makeRestartActivityTask(
                    new Intent(getApplicationContext(), SplashActivity.class)
                            .getComponent()
            );
            startActivity(intent);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Pairs with the registration in onResume. The catch covers a receiver that is not
        // registered, which makes the exception harmless.
        try {
            unregisterReceiver(this.syncReceiver);
        } catch (IllegalArgumentException ignored) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        LocalBroadcastManager.getInstance(this);

        // Handles push-done and upload-error actions only while a manual sync is waiting, and
        // ignores broadcasts with no action.
        this.syncReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction() == null) {
                    return;
                }

                String action = intent.getAction();

                if ((action.equals(BroadcastAction.BACKGROUND_PUSH_DONE.getAction()) ||
                        action.equals(BroadcastAction.ITEM_UPLOAD_ERROR.getAction())) &&
                        NavigationViewActivity.this.waitingSync) {

                    if (NavigationViewActivity.this.progressDialog != null &&
                            NavigationViewActivity.this.progressDialog.isShowing()) {
                        // Dismisses the progress dialog that runSync showed, if it is still
                        // visible.
                        AppUtils.dismissProgressDialog(NavigationViewActivity.this, NavigationViewActivity.this.progressDialog);
                    }

                    // The static success flag of the background push decides what happens next: a
                    // full sync through SincronizacaoHandler, or an internet-error toast.
                    if (BackgroundPushService.success) {
                        SincronizacaoHandler sincronizacaoHandler = new SincronizacaoHandler(NavigationViewActivity.this, false, null);
                        sincronizacaoHandler.syncAll();
                    } else {
                        AppUtils.postToastOnMainThread(getString(R.string.msg_internet_error));
                    }

                    // Cleared in both cases so that a later broadcast does not repeat the sync or
                    // the toast.
                    NavigationViewActivity.this.waitingSync = false;
                }
            }
        };

        IntentFilter intentFilter = new IntentFilter();
        // The filter subscribes to the push-done action.
        intentFilter.addAction(BroadcastAction.BACKGROUND_PUSH_DONE.getAction());
        registerReceiver(this.syncReceiver, intentFilter);

        // Rebuilds the drawer on every resume from the current drawerItems and selectedPosition.
        setupDrawer();
    }

    /**
     * Marks the next start as a first run, then deletes stored sessions, clears the current
     * service and service-order state, and ends the session.
     */
    private void logout() {
        AppPreferences.setFirstTime(true);
        CheckmobApplication.getSessionDao().delete(CheckmobApplication.getSessionDao().list());
        ServicoSession.clearServico();
        ServicoSession.clearOrdemServico();
        SessionManager.getInstance().logout();
        Intent intent = new Intent();
        intent.setClass(NavigationViewActivity.this, LoginActivity.class);
        // Opens login with CLEAR_TOP and finishes, so the user cannot go back to this screen from
        // login.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Opens the section for a tag and sets its toolbar title. The checklist tag also sets
     * fromChecklist. Tags not listed, such as "CONF" or "SEGMENTO", fall to the default, which
     * stores REGISTRO as the tag so selectedTag always names a shown section.
     */
    private void selectTab(String tag) {
        this.selectedTag = tag;

        switch (tag) {
            case "ORDEM_SERVICO":
                showFragment(new ServiceOrderListFragment(), getString(R.string.txt_service_orders), MenuSection.ORDEM_SERVICO.getTag());
                break;
            case "PENDENCIA":
                showFragment(new PendingSyncFragment(), getString(R.string.pendencias), "pendencias");
                break;
            case "CHECKLIST_AVULSO":
                this.fromChecklist = true;
                showFragment(new SentRecordsFragment(), new LabelCache().getChecklistsLabel(this), MenuSection.CHECKLIST_AVULSO.getTag());
                break;
            case "REGISTRO":
                showFragment(new SentRecordsFragment(), getString(R.string.txt_menu_enviados), MenuSection.REGISTROS.getTag());
                break;
            case "CAIXA_ENTRADA":
                showFragment(new OrdersFragment(), getString(R.string.caixa_entrada), MenuSection.REGISTROS.getTag());
                break;
            case "CLIENTE":
                showFragment(new ClienteListFragment(), new LabelCache().getClientLabel(this), MenuSection.REGISTROS.getTag());
                break;
            case "CONTATO":
                showFragment(new PessoaListFragment(), new LabelCache().getPersonLabel(this), "contatos");
                break;
            default:
                this.selectedTag = "REGISTRO";
                showFragment(new SentRecordsFragment(), getString(R.string.txt_menu_enviados), MenuSection.REGISTROS.getTag());
                break;
        }
    }

    /**
     * Does nothing once the activity is finishing.
     */
    private void showFragment(Fragment fragment, String title, String fragmentTag) {
        if (!isFinishing()) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // Replaces whatever is in the content container, and no back-stack entry is added.
            transaction.replace(R.id.content, fragment, fragmentTag);
            // commitAllowingStateLoss keeps a commit made after state was saved, for example from
            // a dialog callback, from throwing; such a transaction can be lost if the state is
            // restored.
            transaction.commitAllowingStateLoss();
            setToolbarTitle(title);
        }
    }

    /**
     * A no-op listener is enough to make the dialog create its positive button. The real handler
     * replaces it after show, so a tap does not dismiss the dialog automatically.
     */
    private static void ignoreDialog(DialogInterface dialog, int id) {
    }

    private void showNameDialog() {
        LayoutInflater inflater = getLayoutInflater();
        // The null parent is fine because the dialog supplies the layout.
        View dialogView = inflater.inflate(R.layout.dialog_nome_usuario, null);
        EditText etUserName = dialogView.findViewById(R.id.edit_nome_usuario);

        InputMethodManager inputManager = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);

        // Asks the input method to show the keyboard for typing the name.
        inputManager.toggleSoftInput(InputMethodManager.RESULT_SHOWN, 0);

        android.app.AlertDialog.Builder dialogBuilder = new android.app.AlertDialog.Builder(this, R.style.CustomAlertDialog);
        dialogBuilder.setView(dialogView)
                .setTitle(getString(R.string.inform_full_name))
                .setCancelable(false)
                .setPositiveButton(getString(R.string.ok), NavigationViewActivity::ignoreDialog);

        android.app.AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.show();

        // getButton returns the button only after show() has created it, which is why this comes
        // after show.
        Button ok = alertDialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE);

        ok.setOnClickListener(
                view -> this.onNameConfirmed(etUserName, alertDialog, view)
        );
    }

    /**
     * A blank name or no connection shows a toast and leaves the dialog open. Otherwise
     * UpdateUserNameTask is given the name and the dialog's dismiss as its callback, so the dialog
     * closes when the task calls back.
     */
    private void onNameConfirmed(EditText editText, android.app.AlertDialog alertDialog, View v) {
        if (editText.getText() == null || StringUtils.isBlank(editText.getText().toString())) {
            AppUtils.postToastOnMainThread(getString(R.string.inform_full_name));
            return;
        }

        if (!NetworkUtils.isConnected(NavigationViewActivity.this)) {
            AppUtils.postToastOnMainThread(getString(R.string.txt_err_connection));
            return;
        }

        UpdateUserNameTask updateUserNameTask;

        updateUserNameTask = new UpdateUserNameTask(this, editText.getText().toString(), alertDialog::dismiss);
        updateUserNameTask.updateUserName();

        AppUtils.hideKeyboardFromActivity(this);
    }

    /**
     * Offers to open the location settings. Cancelling logs the user out, so the app is not used
     * with GPS off.
     */
    private void showGpsRequiredDialog() {
        new AppUtils().showConfirmDialog(this, getString(R.string.txt_must_enable,
                        getString(AlertInfo.GPS.getMessage())),
                getString(R.string.txt_open_settings),
                getString(R.string.cancel), new AppUtils.ConfirmListener() {

                    @Override
                    public void onPositive() {
                        startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }

                    @Override
                    public void onNegative() {
                        logout();
                    }
                });
    }
}
