/*
 * Shows one service history record, with its labelled fields, an optional map marker and its
 * checklists. onCreate checks the "id" in the nested "bundle" extra, and the record is then
 * supplied either by loadFromBundle, rebuilt from saved keys, or by loadFromDatabase, queried by
 * that id. Both paths end in populateDetails. It hides every row that has no value and, when
 * coordinates are present, posts loading of the map. Once the map is ready, it gets a style
 * holding the marker image, a GeoJSON source and a symbol layer, and moveCameraToLocation places
 * the point and centres the camera. The MapView lifecycle callbacks are forwarded from the
 * activity's own.
 */
package com.calnerio.checkmob.modules.registro.activity;

import base.BaseMapActivity;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.calnerio.checkmob.R;
import com.calnerio.checkmob.database.pojo.HistoricoChecklistHelper;
import com.calnerio.checkmob.database.pojo.HistoricoServico;
import com.calnerio.checkmob.modules.application.CheckmobApplication;
import com.calnerio.checkmob.utils.AppUtils;
import com.calnerio.checkmob.utils.GeoUtils;
import com.calnerio.checkmob.utils.LabelCache;
import com.calnerio.checkmob.utils.StringUtils;
import com.calnerio.checkmob.utils.layout.NpaLinearLayoutManager;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.mapboxsdk.style.layers.PropertyFactory;
import com.mapbox.mapboxsdk.style.layers.SymbolLayer;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;

import adapter.ChecklistHistoryAdapter;

import app.databinding.HistoricoRegistroDetailsBinding;

import app.model2.StatusIcon;

import org.joda.time.Period;
import org.joda.time.PeriodType;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import geo.GeoJsonFeatures;
import org.joda.time.DateTime;

public class HistoricoRegistroDetailsActivity extends BaseMapActivity {

	/**
	 * Set in onCreate from the "id" extra and used only by loadFromDatabase for its query.
	 */
	private Long historicoId;
	/**
	 * Filled by loadFromBundle or loadFromDatabase. populateDetails and moveCameraToLocation read
	 * it without a null check, so one of those two loaders must run first.
	 */
	private HistoricoServico historicoServico;
	private HistoricoRegistroDetailsBinding binding;

	private LabelCache textHelper;
	private MapboxMap mapboxMap;

	/**
	 * The layer draws source "geojson_source_id" with image "icon_id", both registered in
	 * onMapReady. Allowing overlap keeps the marker drawn when it collides with other symbols.
	 */
	private void addMarkerLayer(@NonNull Style style) {
		style.addLayer(
			new SymbolLayer("marker_layer_id", "geojson_source_id")
				.withProperties(
					PropertyFactory.iconImage("icon_id"),
					PropertyFactory.iconAllowOverlap(true),
					PropertyFactory.iconSize(1f)
				)
		);
	}

	private void showErrorAndFinish(String errorMessage) {
		AppUtils.postToastOnMainThread(errorMessage);
		finish();
	}

	/**
	 * The source is added before the layer that refers to it. moveCameraToLocation runs last
	 * because it returns early when the source is missing.
	 */
	private void setupMapStyle(Style style) {
		style.addSource(new GeoJsonSource("geojson_source_id"));
		addMarkerLayer(style);
		moveCameraToLocation();
	}

	/**
	 * With no style yet, a streets style is built with the marker bitmap under "icon_id", and
	 * setupMapStyle runs once that style has loaded. With a style already set, only the camera is
	 * moved.
	 */
	private void onMapReady(MapboxMap mapboxMap) {
		this.mapboxMap = mapboxMap;

		if (mapboxMap.getStyle() == null) {
			this.mapboxMap.setStyle(new Style.Builder()
					.fromUri("mapbox://styles/mapbox/streets-v11")
					.withImage("icon_id", BitmapFactory.decodeResource(this.getResources(), R.drawable.mapbox_marker_icon_default)),
				style -> HistoricoRegistroDetailsActivity.this.setupMapStyle(style));
		} else {
			moveCameraToLocation();
		}

		// The compass is turned off on both paths.
		this.mapboxMap.getUiSettings().setCompassEnabled(false);
	}

	private void loadMapAsync() {
		binding.mapView.getMapAsync(map -> onMapReady(map));
	}

	private void showChecklists(List<HistoricoChecklistHelper> checklistHelpers) {
		RecyclerView lista = findViewById(R.id.rv_checklists);
		ChecklistHistoryAdapter adapter = new ChecklistHistoryAdapter(this, checklistHelpers);

		// The layout manager uses the application context. The adapter, animator and divider use
		// the activity.
		lista.setLayoutManager(new NpaLinearLayoutManager(getApplicationContext()));
		lista.setItemAnimator(new DefaultItemAnimator());
		lista.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
		lista.setAdapter(adapter);
	}

	/**
	 * Does nothing until the map and its style exist. For coordinates that GeoUtils accepts, it
	 * shows the map container, replaces the source data with a single point and centres the camera
	 * at zoom 15. For other coordinates it hides the container.
	 */
	private void moveCameraToLocation() {
		if (mapboxMap != null) {
			if (mapboxMap.getStyle() != null) {
				if (GeoUtils.isValidCoordinates(historicoServico.getLatitude(), historicoServico.getLongitude())) {
					LatLng location = new LatLng(historicoServico.getLatitude(), historicoServico.getLongitude());

					binding.rlMapView.setVisibility(View.VISIBLE);
					GeoJsonSource geoJsonSource = (GeoJsonSource) mapboxMap.getStyle().getSourceAs("geojson_source_id");
					if (geoJsonSource == null) {
						return;
					}

					geoJsonSource.setGeoJson(GeoJsonFeatures.fromLatLng(location.getLatitude(), location.getLongitude()));

					mapboxMap.setCameraPosition(new CameraPosition.Builder()
						.target(location)
						.zoom(15)
						.build());

					// Returns the scroll view to the top after the map container has been made
					// visible.
					binding.scrollRoot.scrollTo(0, 0);
				} else {
					binding.rlMapView.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Preenche os detalhes do registro, escondendo os campos sem valor.
	 */
	private void populateDetails() {

		// A status of 0 or below hides the status row. A positive status picks its icon through
		// StatusIcon.byStatus.
		if (historicoServico.getStatus() > 0) {
			binding.iconStatus.setImageDrawable(getDrawable(StatusIcon.byStatus(historicoServico.getStatus()).getIcon()));
			binding.txtStatus.setText(historicoServico.getNomeStatus());
		} else {
			binding.relativeStatus.setVisibility(View.GONE);
		}

		if (!StringUtils.isBlank(historicoServico.getMotivo())) {
			binding.lblMotivo.setText(getString(R.string.txt_motivo));
			binding.txtMotivo.setText(historicoServico.getMotivo());
		} else {
			binding.linearMotivo.setVisibility(View.GONE);
		}

		if (!StringUtils.isBlank(historicoServico.getObjetivo())) {
			binding.lblObjetivo.setText(textHelper.getTargetLabel(this));
			binding.txtObjetivo.setText(historicoServico.getObjetivo());
		} else {
			binding.linearObjetivo.setVisibility(View.GONE);
		}

		if (!StringUtils.isBlank(historicoServico.getObservacao())) {
			binding.lblObservacao.setText(getString(R.string.txt_observacao));
			binding.txtObservacao.setText(historicoServico.getObservacao());
		} else {
			binding.linearObservacao.setVisibility(View.GONE);
		}

		if (!StringUtils.isBlank(historicoServico.getCliente())) {
			binding.lblCliente.setText(textHelper.getClientLabel(this));
			binding.txtCliente.setText(historicoServico.getCliente());
		} else {
			binding.linearCliente.setVisibility(View.GONE);
		}

		// The row is shown if either timestamp is positive. Each text is set only for its own
		// positive timestamp, so with only a check-in the checkout views keep their layout
		// defaults.
		if (historicoServico.getDataInicio() > 0 || historicoServico.getDataRealizacao() > 0) {
			// "HH" is the hour in the range 0 to 23, so 00:30 is printed as "00:30".
			SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm");
			if (historicoServico.getDataInicio() > 0) {
				binding.lblCheckin.setText(getString(R.string.check_in));
				binding.txtCheckin.setText(sdf.format(new Date(historicoServico.getDataInicio())));
			}

			if (historicoServico.getDataRealizacao() > 0) {
				binding.lblCheckout.setText(getString(R.string.txt_checkout_toolbar));
				binding.txtCheckout.setText(sdf.format(new Date(historicoServico.getDataRealizacao())));
			}
		} else {
			binding.linearCheckin.setVisibility(View.GONE);
		}

		// Needs both timestamps. PeriodType.time() has no days field, so whole days fold into
		// hours: a start at 08:00 and an end at 09:30:15 the next day give 25 h 30 m 15 s, printed
		// as "25:30:15".
		if (historicoServico.getDataInicio() > 0 && historicoServico.getDataRealizacao() > 0) {
			DateTime startDate = new DateTime(new Date(historicoServico.getDataInicio()));
			DateTime endDate = new DateTime(new Date(historicoServico.getDataRealizacao()));
			Period duration = new Period(startDate, endDate, PeriodType.time());

			binding.lblDuracao.setText(getString(R.string.duracao));
			binding.txtDuracao.setText(String.format("%02d:%02d:%02d", duration.getHours(), duration.getMinutes(), duration.getSeconds()));
		} else {
			binding.linearDuracao.setVisibility(View.GONE);
		}

		if (!StringUtils.isBlank(historicoServico.getPessoa())) {
			binding.lblPessoa.setText(textHelper.getPersonLabel(this));
			binding.txtPessoa.setText(historicoServico.getPessoa());
		} else {
			binding.linearPessoa.setVisibility(View.GONE);
		}

		if (!StringUtils.isBlank(historicoServico.getSegmento())) {
			binding.lblSegmento.setText(textHelper.getSegmentLabel(this));
			binding.txtSegmento.setText(historicoServico.getSegmento());
		} else {
			binding.linearSegmento.setVisibility(View.GONE);
		}

		if (!StringUtils.isBlank(historicoServico.getEquipe())) {
			binding.lblEquipe.setText(textHelper.getGroupLabel(this));
			binding.txtEquipe.setText(historicoServico.getEquipe());
		} else {
			binding.linearEquipe.setVisibility(View.GONE);
		}

		if (!StringUtils.isBlank(historicoServico.getEndereco())) {
			binding.lblEndereco.setText(getString(R.string.txt_endereco));
			binding.txtEndereco.setText(historicoServico.getEndereco());
		} else {
			binding.linearEndereco.setVisibility(View.GONE);
		}

		// Coordinates count as present unless either is null or both are exactly 0, so (0, 12.5)
		// passes. Whether the map is actually shown is decided later by
		// GeoUtils.isValidCoordinates.
		if (historicoServico.getLatitude() != null && historicoServico.getLongitude() != null && (historicoServico.getLatitude() != 0 || historicoServico.getLongitude() != 0)) {
			binding.lblLocalizacao.setText(getString(R.string.txt_localizacao));

			// Posting defers the map load until populateDetails has returned, and scheduleMapLoad
			// then runs it through runOnUiThread.
			new Handler().post(() -> scheduleMapLoad());
		} else {
			binding.linearLocalizacao.setVisibility(View.GONE);
		}

		// Checklists always come from the DAO by record id, even when the record was rebuilt from
		// a bundle.
		List<HistoricoChecklistHelper> checklists = CheckmobApplication.getHistoricoChecklistHelperDao().listBy("idHistoricoServico", historicoServico.getId());

		if (checklists != null && !checklists.isEmpty()) {
			binding.lblChecklists.setText(new LabelCache().getChecklistsLabel(this));
			showChecklists(checklists);
		} else {
			findViewById(R.id.linear_checklists).setVisibility(View.GONE);
		}
	}

	private void scheduleMapLoad() {
		runOnUiThread(() -> loadMapAsync());
	}

	/**
	 * Rebuilds the record from named keys without a DAO query. Absent keys yield Bundle defaults
	 * of 0, false or null, so a missing date, status or text hides its row in populateDetails.
	 */
	@Override public void loadFromBundle(Bundle bundle) {
		historicoServico = new HistoricoServico();
		historicoServico.setId(bundle.getLong("id"));
		historicoServico.setIdWeb(bundle.getLong("idWeb"));
		historicoServico.setIdCliente(bundle.getLong("idCliente"));
		historicoServico.setChecked(bundle.getBoolean("checked"));
		historicoServico.setCodigo(bundle.getLong("codigo"));
		historicoServico.setCliente(bundle.getString("cliente"));
		historicoServico.setPessoa(bundle.getString("pessoa"));
		historicoServico.setEndereco(bundle.getString("endereco"));
		historicoServico.setObjetivo(bundle.getString("objetivo"));
		historicoServico.setEquipe(bundle.getString("equipe"));
		historicoServico.setSegmento(bundle.getString("segmento"));
		historicoServico.setDataInicio(bundle.getLong("dataInicio"));
		historicoServico.setDataRealizacao(bundle.getLong("dataRealizacao"));
		historicoServico.setLatitude(bundle.getDouble("latitude"));
		historicoServico.setLongitude(bundle.getDouble("longitude"));
		historicoServico.setStatus(bundle.getInt("status"));
		historicoServico.setNomeStatus(bundle.getString("nomeStatus"));
		historicoServico.setObservacao(bundle.getString("observacao"));
		historicoServico.setMotivo(bundle.getString("motivo"));

		populateDetails();
	}

	/**
	 * When there is no row for historicoId, the error_format toast is shown and the screen closes.
	 */
	@Override public void loadFromDatabase() {
		historicoServico = CheckmobApplication.getHistoricoServicoDao().queryForId(historicoId);

		if (historicoServico == null) {
			showErrorAndFinish(getString(R.string.error_format));
			return;
		}

		populateDetails();
	}

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		binding = HistoricoRegistroDetailsBinding.inflate(getLayoutInflater());
		setContentView(binding.getRoot());
		AppUtils.updateTaskDescription(this);

		binding.toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.cm_orange));
		binding.toolbar.setTitle(R.string.txt_view_service);

		setSupportActionBar(binding.toolbar);

		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setHomeAsUpIndicator(R.drawable.menu_ic_arrow_left);
		}

		// This is the same nested "bundle"/"id" pair that the history list sends. A missing bundle
		// or an id of 0 closes the screen before the map or the labels are set up.
		Bundle bundle = getIntent().getBundleExtra("bundle");
		if (bundle == null || bundle.getLong("id", 0) == 0) {
			showErrorAndFinish(getString(R.string.error_format));
			return;
		}

		// The MapView needs onCreate before getMapAsync. The overrides below forward each of its
		// other lifecycle callbacks in the matching activity callback.
		binding.mapView.onCreate(savedInstanceState);
		historicoId = bundle.getLong("id");

		// Supplies the configurable labels for the target, client, person, segment and group rows.
		textHelper = new LabelCache();
	}

	@Override protected void onDestroy() {
		super.onDestroy();
		binding.mapView.onDestroy();
	}

	@Override public void onLowMemory() {
		super.onLowMemory();
		binding.mapView.onLowMemory();
	}

	@Override public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		// Returns false even after finishing, so the selection is left unconsumed.
		return false;
	}

	@Override protected void onPause() {
		super.onPause();
		binding.mapView.onPause();
	}

	@Override protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override protected void onResume() {
		super.onResume();
		binding.mapView.onResume();
	}

	@Override
	protected void onSaveInstanceState(@NonNull Bundle outState) {
		// Puts the current record's fields into outState, from which loadFromBundle can rebuild it
		// by key without a database query.
		AppUtils.bundleFields(outState, historicoServico);
		super.onSaveInstanceState(outState);
	}

	@Override protected void onStart() {
		super.onStart();
		binding.mapView.onStart();
	}

	@Override protected void onStop() {
		super.onStop();
		binding.mapView.onStop();
	}
}
