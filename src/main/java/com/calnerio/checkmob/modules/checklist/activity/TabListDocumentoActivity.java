/*
 * Shows the form list screen as two tabs in a ViewPager: the document templates first and the
 * documents already answered second. The toolbar and the first tab take the form label from
 * LabelCache. Both the back button and the toolbar's up arrow replace this screen with the
 * checklist screen for the session's service, opened as editable.
 */
package com.calnerio.checkmob.modules.checklist.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.calnerio.checkmob.R;
import com.calnerio.checkmob.database.pojo.Servico;
import com.calnerio.checkmob.utils.AppUtils;
import com.calnerio.checkmob.utils.LabelCache;

import app.databinding.TabListDocumentoBinding;

import app.ui.DocumentTemplateFragment;
import app.service.ServicoSession;
import app.ui.RespondedDocumentsFragment;

import java.util.ArrayList;
import java.util.List;

import base.BaseActivity;

public class TabListDocumentoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final TabListDocumentoBinding binding = TabListDocumentoBinding
                .inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        AppUtils.updateTaskDescription(this);

        binding.toolbar.setTitle(new LabelCache().getFormLabel(this));
        setSupportActionBar(binding.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setupPager(binding.viewPager);

        // Called after setupPager has set the adapter, so the tabs take their two titles from
        // getPageTitle.
        binding.tabs.setupWithViewPager(binding.viewPager);
    }

    private void setupPager(ViewPager viewPager) {
        TabListPagerAdapter adapter = new TabListPagerAdapter(getSupportFragmentManager());
        final DocumentTemplateFragment templateFragment = new DocumentTemplateFragment();
        final RespondedDocumentsFragment respondedFragment = new RespondedDocumentsFragment();
        // The order of addFragment calls sets the tab positions: templates at 0 and answered
        // documents at 1.
        adapter.addFragment(templateFragment, new LabelCache().getFormLabel(this));
        adapter.addFragment(respondedFragment, getString(R.string.txt_respondidos));
        viewPager.setAdapter(adapter);
    }

    @Override
    public void onBackPressed() {
        returnToChecklist();
    }

    /**
     * The document screens clear the checklist's flags, so it reopens editable and standalone or
     * from a service order as its record is.
     */
    private void returnToChecklist() {
        Servico servico = ServicoSession.getServico();
        Bundle bundle = new Bundle();
        // Editable is always true here, whatever state the checklist had before.
        bundle.putBoolean("editable", true);
        bundle.putBoolean("checklistAvulso", servico.isChecklistAvulso());
        bundle.putBoolean("fromOS", servico.getOrdemServico() != null);
        // The flags travel inside a nested Bundle under the key "bundle", not as direct extras.
        startActivity(new Intent(this, NewChecklistActivity.class).putExtra("bundle", bundle));
        // Finishing removes this screen, so the checklist screen started above takes its place and
        // back does not return here.
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow takes the same path as back, and the call still falls through to the
            // superclass.
            returnToChecklist();
        }
        return super.onOptionsItemSelected(item);
    }

    class TabListPagerAdapter extends FragmentPagerAdapter {
        /**
         * Parallel lists: index i holds a fragment and its tab title, and addFragment keeps them
         * the same length.
         */
        private final List<Fragment>    fragments = new ArrayList<>();
        private final List<String>      titles    = new ArrayList<>();

        private TabListPagerAdapter(FragmentManager manager) {
            // With this behavior only the visible tab's fragment is resumed; the other stays
            // started.
            super(manager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        private void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }
}
