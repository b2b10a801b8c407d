/*
 * Lists the answered checklists linked to the current checklist. The toolbar is set up once in
 * onCreate. init runs on every onResume, so each time the screen comes back to the foreground the
 * list is reloaded from the answered-checklist DAO and a new adapter is attached.
 */
package com.calnerio.checkmob.modules.checklist.activity

import app.checklist.ui.AnsweredChecklistAdapter
import android.os.Bundle
import android.view.MenuItem
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import base.BaseActivity
import com.calnerio.checkmob.R
import com.calnerio.checkmob.modules.application.CheckmobApplication
import com.calnerio.checkmob.utils.AppUtils
import com.calnerio.checkmob.utils.LabelCache
import app.databinding.ChecklistVinculadoBinding
import app.service.ChecklistManager

class ListChecklistVinculadoActivity : BaseActivity() {
    private lateinit var binding: ChecklistVinculadoBinding

    private fun init() {
        val checklist = ChecklistManager.getCurrentQuestionario()
        // Rows are selected by the id of the checklist that ChecklistManager holds as current,
        // used as their main checklist.
        val list = CheckmobApplication.getQuestionarioRespondidoDao().getByQuestionarioPrincipal(checklist.id)
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = AnsweredChecklistAdapter(this, list)
    }

    private fun closeActivity() = finish()

    /**
     * Back only finishes the activity and does not call the superclass.
     */
    override fun onBackPressed() {
        closeActivity()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ChecklistVinculadoBinding.inflate(layoutInflater)
        setContentView(binding.root)
        AppUtils.updateTaskDescription(this)
        val labelCache = LabelCache()
        binding.toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.cm_orange))
        // The title text is filled with the checklist label that LabelCache returns for this
        // context.
        binding.toolbar.title = getString(R.string.linked_checklists, labelCache.getChecklistsLabel(this))
        setSupportActionBar(binding.toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setHomeAsUpIndicator(R.drawable.menu_ic_arrow_left)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem) = when (item.itemId) {
        android.R.id.home -> {
            closeActivity()
            super.onOptionsItemSelected(item)
        }
        else -> super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        init()
    }
}
