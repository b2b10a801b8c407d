/*
 * Maps one user's weekly work schedule to an ORMLite table row. For each of the seven weekdays it
 * holds a morning-entry time, an afternoon-exit time and a flag saying whether that day is used,
 * and it links to a Usuario through the idUsuario column. Callers read the schedule through two
 * maps keyed by the java.util.Calendar day constants SUNDAY to SATURDAY: getMap gives entry or
 * exit times moved onto the current date, and getUsageMap gives the per-day flags. getMap uses
 * only the hour and minute of each stored Date.
 */
package com.calnerio.checkmob.database.pojo;

import com.calnerio.checkmob.database.config.Entity;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

@DatabaseTable(tableName = "HorarioUsuario")
public class HorarioUsuario extends Entity {

	private static final long serialVersionUID = 1L;

	/**
	 * Copies the hour and minute of usageDate onto today's date in the default time zone and
	 * zeroes the seconds. For example, a stored 1970-01-01 08:30:45 read on any day gives that day
	 * at 08:30:00. Milliseconds are not reset, so the result keeps the current clock's millisecond
	 * part. A null usageDate throws NullPointerException at getTime.
	 */
	private Date getTodayWithCustomTime(Date usageDate) {

		Calendar usageCalendar = Calendar.getInstance();
		usageCalendar.setTimeInMillis(usageDate.getTime());

		Calendar today = Calendar.getInstance();
		today.setTimeInMillis(System.currentTimeMillis());
		today.set(Calendar.HOUR_OF_DAY, usageCalendar.get(Calendar.HOUR_OF_DAY));
		today.set(Calendar.MINUTE, usageCalendar.get(Calendar.MINUTE));
		today.set(Calendar.SECOND, 0);

		return today.getTime();
	}

	/**
	 * DataType.DATE_LONG stores the Date as a number of epoch milliseconds, and the same holds for
	 * every Date column below.
	 */
	@DatabaseField(dataType = DataType.DATE_LONG, format = "y-M-d H:m:s")
	private Date dataAtualizacao;

	@DatabaseField(dataType = DataType.DATE_LONG, format = "y-M-d H:m:s")
	private Date dataCriacao;

	/**
	 * All fourteen time columns have canBeNull set to false. Each day's entry and exit must
	 * therefore be set before a save, even for a day whose usage flag is false, and getMap reads
	 * every one of them regardless of the flags.
	 */
	@DatabaseField(canBeNull = false, dataType = DataType.DATE_LONG, format = "y-M-d H:m:s")
	private Date domingoEntradaManha;

	@DatabaseField(canBeNull = false, dataType = DataType.DATE_LONG, format = "y-M-d H:m:s")
	private Date domingoSaidaTarde;

	/**
	 * With generatedId, the database assigns the id when it is zero. allowGeneratedIdInsert lets a
	 * caller-set nonzero id be inserted as given.
	 */
	@DatabaseField(allowGeneratedIdInsert = true, generatedId = true)
	private long id;

	@DatabaseField()
	private long idClienteCinq;

	@DatabaseField(canBeNull = false, dataType = DataType.DATE_LONG, format = "y-M-d H:m:s")
	private Date quartaEntradaManha;

	@DatabaseField(canBeNull = false, dataType = DataType.DATE_LONG, format = "y-M-d H:m:s")
	private Date quartaSaidaTarde;

	@DatabaseField(canBeNull = false, dataType = DataType.DATE_LONG, format = "y-M-d H:m:s")
	private Date quintaEntradaManha;

	@DatabaseField(canBeNull = false, dataType = DataType.DATE_LONG, format = "y-M-d H:m:s")
	private Date quintaSaidaTarde;

	@DatabaseField(canBeNull = false, dataType = DataType.DATE_LONG, format = "y-M-d H:m:s")
	private Date sabadoEntradaManha;

	@DatabaseField(canBeNull = false, dataType = DataType.DATE_LONG, format = "y-M-d H:m:s")
	private Date sabadoSaidaTarde;

	@DatabaseField(canBeNull = false, dataType = DataType.DATE_LONG, format = "y-M-d H:m:s")
	private Date segundaEntradaManha;

	@DatabaseField(canBeNull = false, dataType = DataType.DATE_LONG, format = "y-M-d H:m:s")
	private Date segundaSaidaTarde;

	@DatabaseField(canBeNull = false, dataType = DataType.DATE_LONG, format = "y-M-d H:m:s")
	private Date sextaEntradaManha;

	@DatabaseField(canBeNull = false, dataType = DataType.DATE_LONG, format = "y-M-d H:m:s")
	private Date sextaSaidaTarde;

	@DatabaseField(canBeNull = false, dataType = DataType.DATE_LONG, format = "y-M-d H:m:s")
	private Date tercaEntradaManha;

	@DatabaseField(canBeNull = false, dataType = DataType.DATE_LONG, format = "y-M-d H:m:s")
	private Date tercaSaidaTarde;

	/**
	 * Each usage flag's column is declared with a TRUE default in the table definition.
	 */
	@DatabaseField(defaultValue = "TRUE")
	private boolean usaDomingo;

	@DatabaseField(defaultValue = "TRUE")
	private boolean usaQuarta;

	@DatabaseField(defaultValue = "TRUE")
	private boolean usaQuinta;

	@DatabaseField(defaultValue = "TRUE")
	private boolean usaSabado;

	@DatabaseField(defaultValue = "TRUE")
	private boolean usaSegunda;

	@DatabaseField(defaultValue = "TRUE")
	private boolean usaSexta;

	@DatabaseField(defaultValue = "TRUE")
	private boolean usaTerca;

	/**
	 * Stored as the user's id in the idUsuario column and required. foreignAutoCreate creates the
	 * Usuario row on save when it has no id yet, and foreignAutoRefresh loads the full Usuario
	 * whenever this row is queried.
	 */
	@DatabaseField(canBeNull = false, columnName = "idUsuario", foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true)
	private Usuario usuario;

	public HorarioUsuario() {
		super();
	}

	public Date getDataAtualizacao() {
		return dataAtualizacao;
	}
	public Date getDataCriacao() {
		return dataCriacao;
	}
	public long getId() {
		return id;
	}
	public long getIdClienteCinq() {
		return idClienteCinq;
	}
	/**
	 * entrada true selects the morning-entry times and false selects the afternoon-exit times.
	 * Each call builds a new seven-entry map and recomputes every value against the current clock,
	 * so a map built just before midnight holds the previous day's date. A null time field throws
	 * NullPointerException.
	 */
	public Map<Integer, Date> getMap(boolean entrada) {

		Map<Integer, Date> map = new HashMap<Integer, Date>();

		map.put(Calendar.SUNDAY, getTodayWithCustomTime(entrada ? domingoEntradaManha : domingoSaidaTarde));
		map.put(Calendar.MONDAY, getTodayWithCustomTime(entrada ? segundaEntradaManha : segundaSaidaTarde));
		map.put(Calendar.TUESDAY, getTodayWithCustomTime(entrada ? tercaEntradaManha : tercaSaidaTarde));
		map.put(Calendar.WEDNESDAY, getTodayWithCustomTime(entrada ? quartaEntradaManha : quartaSaidaTarde));
		map.put(Calendar.THURSDAY, getTodayWithCustomTime(entrada ? quintaEntradaManha : quintaSaidaTarde));
		map.put(Calendar.FRIDAY, getTodayWithCustomTime(entrada ? sextaEntradaManha : sextaSaidaTarde));
		map.put(Calendar.SATURDAY, getTodayWithCustomTime(entrada ? sabadoEntradaManha : sabadoSaidaTarde));

		return map;
	}
	/**
	 * Uses the same Calendar day keys as getMap, so a caller can look up both maps with
	 * Calendar.get(Calendar.DAY_OF_WEEK) and check the flag before using the time.
	 */
	public Map<Integer, Boolean> getUsageMap() {

		Map<Integer, Boolean> map = new HashMap<Integer, Boolean>();

		map.put(Calendar.SUNDAY, usaDomingo);
		map.put(Calendar.MONDAY, usaSegunda);
		map.put(Calendar.TUESDAY, usaTerca);
		map.put(Calendar.WEDNESDAY, usaQuarta);
		map.put(Calendar.THURSDAY, usaQuinta);
		map.put(Calendar.FRIDAY, usaSexta);
		map.put(Calendar.SATURDAY, usaSabado);

		return map;
	}
	public Usuario getUsuario() {
		return usuario;
	}
	public void setDataAtualizacao(Date dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}
	public void setDataCriacao(Date dataCriacao) {
		this.dataCriacao = dataCriacao;
	}
	public void setDomingoEntradaManha(Date domingoEntradaManha) {
		this.domingoEntradaManha = domingoEntradaManha;
	}
	public void setDomingoSaidaTarde(Date domingoSaidaTarde) {
		this.domingoSaidaTarde = domingoSaidaTarde;
	}
	public void setId(long id) {
		this.id = id;
	}
	public void setIdClienteCinq(long idClienteCinq) {
		this.idClienteCinq = idClienteCinq;
	}
	public void setQuartaEntradaManha(Date quartaEntradaManha) {
		this.quartaEntradaManha = quartaEntradaManha;
	}
	public void setQuartaSaidaTarde(Date quartaSaidaTarde) {
		this.quartaSaidaTarde = quartaSaidaTarde;
	}
	public void setQuintaEntradaManha(Date quintaEntradaManha) {
		this.quintaEntradaManha = quintaEntradaManha;
	}
	public void setQuintaSaidaTarde(Date quintaSaidaTarde) {
		this.quintaSaidaTarde = quintaSaidaTarde;
	}
	public void setSabadoEntradaManha(Date sabadoEntradaManha) {
		this.sabadoEntradaManha = sabadoEntradaManha;
	}
	public void setSabadoSaidaTarde(Date sabadoSaidaTarde) {
		this.sabadoSaidaTarde = sabadoSaidaTarde;
	}
	public void setSegundaEntradaManha(Date segundaEntradaManha) {
		this.segundaEntradaManha = segundaEntradaManha;
	}
	public void setSegundaSaidaTarde(Date segundaSaidaTarde) {
		this.segundaSaidaTarde = segundaSaidaTarde;
	}
	public void setSextaEntradaManha(Date sextaEntradaManha) {
		this.sextaEntradaManha = sextaEntradaManha;
	}
	public void setSextaSaidaTarde(Date sextaSaidaTarde) {
		this.sextaSaidaTarde = sextaSaidaTarde;
	}
	public void setTercaEntradaManha(Date tercaEntradaManha) {
		this.tercaEntradaManha = tercaEntradaManha;
	}
	public void setTercaSaidaTarde(Date tercaSaidaTarde) {
		this.tercaSaidaTarde = tercaSaidaTarde;
	}
	public void setUsaDomingo(boolean usaDomingo) {
		this.usaDomingo = usaDomingo;
	}
	public void setUsaQuarta(boolean usaQuarta) {
		this.usaQuarta = usaQuarta;
	}
	public void setUsaQuinta(boolean usaQuinta) {
		this.usaQuinta = usaQuinta;
	}
	public void setUsaSabado(boolean usaSabado) {
		this.usaSabado = usaSabado;
	}
	public void setUsaSegunda(boolean usaSegunda) {
		this.usaSegunda = usaSegunda;
	}
	public void setUsaSexta(boolean usaSexta) {
		this.usaSexta = usaSexta;
	}
	public void setUsaTerca(boolean usaTerca) {
		this.usaTerca = usaTerca;
	}
	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}

}
