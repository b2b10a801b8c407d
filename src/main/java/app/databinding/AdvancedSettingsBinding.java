/*
 * Collects the twenty-six child views of a settings layout into final typed fields: a toolbar,
 * five section titles, three descriptions, six row containers each paired with a switch, and five
 * rows without one. inflate creates the tree and hands it to bind, which resolves every id in
 * declaration order and throws on the first miss. Code that uses the binding can therefore touch
 * any field without a null check.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calnerio.checkmob.R;

/**
 * Binding for activity_advanced_settings, rooted at a LinearLayout.
 */
public final class AdvancedSettingsBinding implements ViewBinding {
  /**
   * Returned by getRoot; the other fields are all views found beneath it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Titles and descriptions are bound as AppCompatTextView, and bind requires all eight to be
   * present.
   */
  @NonNull
  public final AppCompatTextView firstSectionTitle;

  @NonNull
  public final AppCompatTextView secondSectionTitle;

  @NonNull
  public final AppCompatTextView thirdSectionTitle;

  @NonNull
  public final AppCompatTextView fourthSectionTitle;

  @NonNull
  public final AppCompatTextView fifthSectionTitle;

  @NonNull
  public final AppCompatTextView firstDescription;

  @NonNull
  public final AppCompatTextView secondDescription;

  @NonNull
  public final AppCompatTextView thirdDescription;

  /**
   * Each layout field before a switch field holds a row, and the switch is found separately. Both
   * are looked up from the root, so the switch is found whether or not it sits inside that row.
   */
  @NonNull
  public final LinearLayout layoutSectionBlocked;

  /**
   * The switch is a SwitchCompat; a view of another class with this id would fail the cast in
   * bind.
   */
  @NonNull
  public final SwitchCompat switchSectionBlocked;

  @NonNull
  public final LinearLayout layoutCameraLegacy;

  @NonNull
  public final SwitchCompat switchCameraLegacy;

  @NonNull
  public final LinearLayout layoutAgendaMode;

  @NonNull
  public final SwitchCompat switchAgendaMode;

  @NonNull
  public final LinearLayout layoutRepeatChecklist;

  @NonNull
  public final SwitchCompat switchRepeatChecklist;

  @NonNull
  public final LinearLayout layoutSaveChecklistSection;

  @NonNull
  public final SwitchCompat switchSaveChecklistSection;

  @NonNull
  public final LinearLayout layoutCellularData;

  @NonNull
  public final SwitchCompat switchCellularData;

  /**
   * From here on, the rows have no matching switch field, so only the containers are bound.
   */
  @NonNull
  public final LinearLayout layoutDeleteFiles;

  @NonNull
  public final LinearLayout layoutResetData;

  @NonNull
  public final LinearLayout layoutClearAddress;

  @NonNull
  public final LinearLayout layoutSendBackup;

  @NonNull
  public final LinearLayout layoutRecoverPhotos;

  /**
   * Private; bind calls it with the root and the twenty-six views in field order, one parameter
   * each.
   */
  private AdvancedSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull Toolbar toolbar,
      @NonNull AppCompatTextView firstSectionTitle,
      @NonNull AppCompatTextView secondSectionTitle,
      @NonNull AppCompatTextView thirdSectionTitle,
      @NonNull AppCompatTextView fourthSectionTitle,
      @NonNull AppCompatTextView fifthSectionTitle,
      @NonNull AppCompatTextView firstDescription,
      @NonNull AppCompatTextView secondDescription,
      @NonNull AppCompatTextView thirdDescription,
      @NonNull LinearLayout layoutSectionBlocked,
      @NonNull SwitchCompat switchSectionBlocked,
      @NonNull LinearLayout layoutCameraLegacy,
      @NonNull SwitchCompat switchCameraLegacy,
      @NonNull LinearLayout layoutAgendaMode,
      @NonNull SwitchCompat switchAgendaMode,
      @NonNull LinearLayout layoutRepeatChecklist,
      @NonNull SwitchCompat switchRepeatChecklist,
      @NonNull LinearLayout layoutSaveChecklistSection,
      @NonNull SwitchCompat switchSaveChecklistSection,
      @NonNull LinearLayout layoutCellularData,
      @NonNull SwitchCompat switchCellularData,
      @NonNull LinearLayout layoutDeleteFiles,
      @NonNull LinearLayout layoutResetData,
      @NonNull LinearLayout layoutClearAddress,
      @NonNull LinearLayout layoutSendBackup,
      @NonNull LinearLayout layoutRecoverPhotos) {
    // Assignments only; no view is looked up or checked here, since bind has already done both.
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.firstSectionTitle = firstSectionTitle;
    this.secondSectionTitle = secondSectionTitle;
    this.thirdSectionTitle = thirdSectionTitle;
    this.fourthSectionTitle = fourthSectionTitle;
    this.fifthSectionTitle = fifthSectionTitle;
    this.firstDescription = firstDescription;
    this.secondDescription = secondDescription;
    this.thirdDescription = thirdDescription;
    this.layoutSectionBlocked = layoutSectionBlocked;
    this.switchSectionBlocked = switchSectionBlocked;
    this.layoutCameraLegacy = layoutCameraLegacy;
    this.switchCameraLegacy = switchCameraLegacy;
    this.layoutAgendaMode = layoutAgendaMode;
    this.switchAgendaMode = switchAgendaMode;
    this.layoutRepeatChecklist = layoutRepeatChecklist;
    this.switchRepeatChecklist = switchRepeatChecklist;
    this.layoutSaveChecklistSection = layoutSaveChecklistSection;
    this.switchSaveChecklistSection = switchSaveChecklistSection;
    this.layoutCellularData = layoutCellularData;
    this.switchCellularData = switchCellularData;
    this.layoutDeleteFiles = layoutDeleteFiles;
    this.layoutResetData = layoutResetData;
    this.layoutClearAddress = layoutClearAddress;
    this.layoutSendBackup = layoutSendBackup;
    this.layoutRecoverPhotos = layoutRecoverPhotos;
  }

  /**
   * Typed as LinearLayout, narrowing the View return of the ViewBinding interface.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no container layout params and is not attached.
   */
  @NonNull
  public static AdvancedSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent supplies layout params during inflation. The root is added to it only when
   * attachToParent is true, and then parent must be non-null.
   */
  @NonNull
  public static AdvancedSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflation from attaching even when parent is given. parent only provides layout
    // params, and the addView below attaches when asked.
    View root = inflater.inflate(R.layout.activity_advanced_settings, parent, false);
    if (attachToParent) {
      // Runs before bind, so if bind then throws, the root has already been added to parent.
      parent.addView(root);
    }
    // bind sees the same root whether or not it was attached.
    return bind(root);
  }

  @NonNull
  public static AdvancedSettingsBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one leaves the block with its id.
    int id;
    // Runs twenty-six lookups in the same order as the fields; the block reaches the return only
    // if none comes back null.
    missingId: {
      id = R.id.toolbar;
      // findChildViewById searches below rootView, not rootView itself, so the root cannot satisfy
      // any of these ids.
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.first_section_title;
      // The assignment casts the found view, so a view with this id but a class other than
      // AppCompatTextView throws ClassCastException here rather than breaking out.
      AppCompatTextView firstSectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (firstSectionTitle == null) {
        break missingId;
      }

      id = R.id.second_section_title;
      AppCompatTextView secondSectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (secondSectionTitle == null) {
        break missingId;
      }

      id = R.id.third_section_title;
      AppCompatTextView thirdSectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (thirdSectionTitle == null) {
        break missingId;
      }

      id = R.id.fourth_section_title;
      AppCompatTextView fourthSectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (fourthSectionTitle == null) {
        break missingId;
      }

      id = R.id.fifth_section_title;
      AppCompatTextView fifthSectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (fifthSectionTitle == null) {
        break missingId;
      }

      id = R.id.first_description;
      AppCompatTextView firstDescription = ViewBindings.findChildViewById(rootView, id);
      if (firstDescription == null) {
        break missingId;
      }

      id = R.id.second_description;
      AppCompatTextView secondDescription = ViewBindings.findChildViewById(rootView, id);
      if (secondDescription == null) {
        break missingId;
      }

      id = R.id.third_description;
      AppCompatTextView thirdDescription = ViewBindings.findChildViewById(rootView, id);
      if (thirdDescription == null) {
        break missingId;
      }

      // Layout and switch ids are checked one after the other, so a row present without its switch
      // fails on the switch id.
      id = R.id.layout_section_blocked;
      LinearLayout layoutSectionBlocked = ViewBindings.findChildViewById(rootView, id);
      if (layoutSectionBlocked == null) {
        break missingId;
      }

      id = R.id.switch_section_blocked;
      SwitchCompat switchSectionBlocked = ViewBindings.findChildViewById(rootView, id);
      if (switchSectionBlocked == null) {
        break missingId;
      }

      id = R.id.layout_camera_legacy;
      LinearLayout layoutCameraLegacy = ViewBindings.findChildViewById(rootView, id);
      if (layoutCameraLegacy == null) {
        break missingId;
      }

      id = R.id.switch_camera_legacy;
      SwitchCompat switchCameraLegacy = ViewBindings.findChildViewById(rootView, id);
      if (switchCameraLegacy == null) {
        break missingId;
      }

      id = R.id.layout_agenda_mode;
      LinearLayout layoutAgendaMode = ViewBindings.findChildViewById(rootView, id);
      if (layoutAgendaMode == null) {
        break missingId;
      }

      // If, for example, switch_agenda_mode is absent, the break leaves id set to
      // R.id.switch_agenda_mode and the eleven lookups after it never run.
      id = R.id.switch_agenda_mode;
      SwitchCompat switchAgendaMode = ViewBindings.findChildViewById(rootView, id);
      if (switchAgendaMode == null) {
        break missingId;
      }

      id = R.id.layout_repeat_checklist;
      LinearLayout layoutRepeatChecklist = ViewBindings.findChildViewById(rootView, id);
      if (layoutRepeatChecklist == null) {
        break missingId;
      }

      id = R.id.switch_repeat_checklist;
      SwitchCompat switchRepeatChecklist = ViewBindings.findChildViewById(rootView, id);
      if (switchRepeatChecklist == null) {
        break missingId;
      }

      id = R.id.layout_save_checklist_section;
      LinearLayout layoutSaveChecklistSection = ViewBindings.findChildViewById(rootView, id);
      if (layoutSaveChecklistSection == null) {
        break missingId;
      }

      id = R.id.switch_save_checklist_section;
      SwitchCompat switchSaveChecklistSection = ViewBindings.findChildViewById(rootView, id);
      if (switchSaveChecklistSection == null) {
        break missingId;
      }

      id = R.id.layout_cellular_data;
      LinearLayout layoutCellularData = ViewBindings.findChildViewById(rootView, id);
      if (layoutCellularData == null) {
        break missingId;
      }

      id = R.id.switch_cellular_data;
      SwitchCompat switchCellularData = ViewBindings.findChildViewById(rootView, id);
      if (switchCellularData == null) {
        break missingId;
      }

      // These last five rows are checked in field order; if layout_delete_files and
      // layout_recover_photos were both absent, the error would name layout_delete_files.
      id = R.id.layout_delete_files;
      LinearLayout layoutDeleteFiles = ViewBindings.findChildViewById(rootView, id);
      if (layoutDeleteFiles == null) {
        break missingId;
      }

      id = R.id.layout_reset_data;
      LinearLayout layoutResetData = ViewBindings.findChildViewById(rootView, id);
      if (layoutResetData == null) {
        break missingId;
      }

      id = R.id.layout_clear_address;
      LinearLayout layoutClearAddress = ViewBindings.findChildViewById(rootView, id);
      if (layoutClearAddress == null) {
        break missingId;
      }

      id = R.id.layout_send_backup;
      LinearLayout layoutSendBackup = ViewBindings.findChildViewById(rootView, id);
      if (layoutSendBackup == null) {
        break missingId;
      }

      // This is the final lookup; passing it means all twenty-six views were found and the
      // constructor below can run.
      id = R.id.layout_recover_photos;
      LinearLayout layoutRecoverPhotos = ViewBindings.findChildViewById(rootView, id);
      if (layoutRecoverPhotos == null) {
        break missingId;
      }

      // The cast makes a root of any type other than LinearLayout throw ClassCastException even
      // after all lookups succeeded.
      return new AdvancedSettingsBinding((LinearLayout) rootView, toolbar, firstSectionTitle, secondSectionTitle, thirdSectionTitle, fourthSectionTitle, fifthSectionTitle, firstDescription, secondDescription, thirdDescription, layoutSectionBlocked, switchSectionBlocked, layoutCameraLegacy, switchCameraLegacy, layoutAgendaMode, switchAgendaMode, layoutRepeatChecklist, switchRepeatChecklist, layoutSaveChecklistSection, switchSaveChecklistSection, layoutCellularData, switchCellularData, layoutDeleteFiles, layoutResetData, layoutClearAddress, layoutSendBackup, layoutRecoverPhotos);
    }
    // id holds the last value assigned, which is the failed lookup's, and getResourceName turns it
    // into package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException so a broken layout fails at bind time, not later when a field
    // is used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
