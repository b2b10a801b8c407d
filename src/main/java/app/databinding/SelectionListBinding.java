/*
 * Gives the selection list layout typed access to its date navigation bar, list and
 * pull-to-refresh container. bind takes a view tree that already exists and checks 22 child IDs in
 * a fixed order, throwing an exception that names the first one missing. Six of those views are
 * each exposed under two field names that refer to the same object, so code using either set of
 * names drives the same widgets. No inflate method is present, so the caller must inflate the tree
 * first.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calnerio.checkmob.R;

public final class SelectionListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnData;

  @NonNull
  public final ImageButton imgBtnAnterior;

  @NonNull
  public final ImageButton imgBtnProximo;

  @NonNull
  public final LinearLayout llDateSelector;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeToRefresh;

  /**
   * This field and the five fields below it are second names for views already held above:
   * btnNextDay is imgBtnProximo, btnPreviousDay is imgBtnAnterior, dateBar is llDateSelector,
   * txtDate is btnData, and swipeRefresh is swipeToRefresh.
   */
  @NonNull
  public final ImageButton btnNextDay;

  @NonNull
  public final ImageButton btnPreviousDay;

  @NonNull
  public final LinearLayout dateBar;

  /**
   * Although named like a text view, this is the same AppCompatButton as btnData, so click
   * listeners and text set through either name apply to one widget.
   */
  @NonNull
  public final AppCompatButton txtDate;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  /**
   * Arguments follow bind's lookup order. Only six distinct views plus the root are kept; the
   * rest, such as the selection buttons and the progress bars, are checked but reachable only
   * through the view tree.
   */
  private SelectionListBinding(@NonNull LinearLayout rootView, @NonNull AppCompatButton btDeselectAll,
      @NonNull AppCompatButton btSelectAll, @NonNull AppCompatButton btnData,
      @NonNull ImageButton imgBtnAnterior, @NonNull ImageButton imgBtnProximo,
      @NonNull LinearLayout linearDeleteOptions, @NonNull LinearLayout linearProgressBar,
      @NonNull LinearLayout linearProgressBarFotos, @NonNull LinearLayout linearProgressBarOrdemServico,
      @NonNull LinearLayout linearProgressBarRegistros, @NonNull LinearLayout llDateSelector,
      @NonNull ProgressBar progressBar, @NonNull ProgressBar progressBarFotos,
      @NonNull ProgressBar progressBarOrdemServico, @NonNull ProgressBar progressBarRegistros,
      @NonNull RecyclerView recyclerView, @NonNull SwipeRefreshLayout swipeToRefresh,
      @NonNull AppCompatTextView textView10, @NonNull AppCompatTextView textView2,
      @NonNull AppCompatTextView txtCont, @NonNull AppCompatTextView txtContFotos,
      @NonNull AppCompatTextView txtQtd, @NonNull AppCompatTextView txtQtdFotos) {
    this.rootView = rootView;
    this.btnData = btnData;
    this.imgBtnAnterior = imgBtnAnterior;
    this.imgBtnProximo = imgBtnProximo;
    this.llDateSelector = llDateSelector;
    this.recyclerView = recyclerView;
    this.swipeToRefresh = swipeToRefresh;
    // Aliases are assigned from the same parameters as the primary fields, so each pair holds one
    // reference and can never disagree.
    this.btnNextDay = imgBtnProximo;
    this.btnPreviousDay = imgBtnAnterior;
    this.dateBar = llDateSelector;
    this.txtDate = btnData;
    this.swipeRefresh = swipeToRefresh;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Requires every one of the 22 IDs, including progress bars and counters not kept in fields, so
   * removing any of them from the layout makes every bind throw.
   */
  @NonNull
  public static SelectionListBinding bind(@NonNull View rootView) {
    // Look up each required child view; the first missing one is reported by its ID.
    int id;
    // A null lookup breaks out of this block with id holding the failing ID, which the code after
    // the block turns into the exception message.
    missingId: {
      // Order matters for reporting: if btDeselectAll and recyclerView are both missing, only
      // btDeselectAll is named, because the lookup stops at the first null.
      id = R.id.btDeselectAll;
      AppCompatButton btDeselectAll = ViewBindings.findChildViewById(rootView, id);
      if (btDeselectAll == null) {
        break missingId;
      }

      id = R.id.btSelectAll;
      AppCompatButton btSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (btSelectAll == null) {
        break missingId;
      }

      id = R.id.btnData;
      AppCompatButton btnData = ViewBindings.findChildViewById(rootView, id);
      if (btnData == null) {
        break missingId;
      }

      id = R.id.imgBtnAnterior;
      ImageButton imgBtnAnterior = ViewBindings.findChildViewById(rootView, id);
      if (imgBtnAnterior == null) {
        break missingId;
      }

      id = R.id.imgBtnProximo;
      ImageButton imgBtnProximo = ViewBindings.findChildViewById(rootView, id);
      if (imgBtnProximo == null) {
        break missingId;
      }

      id = R.id.linearDeleteOptions;
      LinearLayout linearDeleteOptions = ViewBindings.findChildViewById(rootView, id);
      if (linearDeleteOptions == null) {
        break missingId;
      }

      id = R.id.linearProgressBar;
      LinearLayout linearProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (linearProgressBar == null) {
        break missingId;
      }

      id = R.id.linearProgressBarFotos;
      LinearLayout linearProgressBarFotos = ViewBindings.findChildViewById(rootView, id);
      if (linearProgressBarFotos == null) {
        break missingId;
      }

      id = R.id.linearProgressBarOrdemServico;
      LinearLayout linearProgressBarOrdemServico = ViewBindings.findChildViewById(rootView, id);
      if (linearProgressBarOrdemServico == null) {
        break missingId;
      }

      id = R.id.linearProgressBarRegistros;
      LinearLayout linearProgressBarRegistros = ViewBindings.findChildViewById(rootView, id);
      if (linearProgressBarRegistros == null) {
        break missingId;
      }

      id = R.id.ll_date_selector;
      LinearLayout llDateSelector = ViewBindings.findChildViewById(rootView, id);
      if (llDateSelector == null) {
        break missingId;
      }

      // The ID progressBar is also looked up by the checkout layout's binding; each binding
      // searches only its own root, so the two never see each other's view.
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progressBarFotos;
      ProgressBar progressBarFotos = ViewBindings.findChildViewById(rootView, id);
      if (progressBarFotos == null) {
        break missingId;
      }

      id = R.id.progressBarOrdemServico;
      ProgressBar progressBarOrdemServico = ViewBindings.findChildViewById(rootView, id);
      if (progressBarOrdemServico == null) {
        break missingId;
      }

      id = R.id.progressBarRegistros;
      ProgressBar progressBarRegistros = ViewBindings.findChildViewById(rootView, id);
      if (progressBarRegistros == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.swipeToRefresh;
      SwipeRefreshLayout swipeToRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeToRefresh == null) {
        break missingId;
      }

      id = R.id.textView10;
      AppCompatTextView textView10 = ViewBindings.findChildViewById(rootView, id);
      if (textView10 == null) {
        break missingId;
      }

      id = R.id.textView2;
      AppCompatTextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.txt_cont;
      AppCompatTextView txtCont = ViewBindings.findChildViewById(rootView, id);
      if (txtCont == null) {
        break missingId;
      }

      id = R.id.txt_cont_fotos;
      AppCompatTextView txtContFotos = ViewBindings.findChildViewById(rootView, id);
      if (txtContFotos == null) {
        break missingId;
      }

      id = R.id.txt_qtd;
      AppCompatTextView txtQtd = ViewBindings.findChildViewById(rootView, id);
      if (txtQtd == null) {
        break missingId;
      }

      id = R.id.txt_qtd_fotos;
      AppCompatTextView txtQtdFotos = ViewBindings.findChildViewById(rootView, id);
      if (txtQtdFotos == null) {
        break missingId;
      }

      // The LinearLayout cast runs only after all lookups succeed, so a wrong root type shows up
      // as ClassCastException rather than a missing-ID message.
      return new SelectionListBinding((LinearLayout) rootView, btDeselectAll, btSelectAll, btnData,
          imgBtnAnterior, imgBtnProximo, linearDeleteOptions, linearProgressBar,
          linearProgressBarFotos, linearProgressBarOrdemServico, linearProgressBarRegistros,
          llDateSelector, progressBar, progressBarFotos, progressBarOrdemServico,
          progressBarRegistros, recyclerView, swipeToRefresh, textView10, textView2, txtCont,
          txtContFotos, txtQtd, txtQtdFotos);
    }
    // getResourceName gives the full resource name for the failing ID, so the message points to
    // the layout entry to restore.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
