/*
 * Builds the ordered list of schema upgrade steps in the constructor. Each step pairs a database
 * version with an app release label and ALTER TABLE ADD COLUMN statements. getMigrations returns
 * the internal list itself, so caller changes persist.
 */
package com.calnerio.checkmob.database.config;

import java.util.ArrayList;
import java.util.List;

class Migrations {

    /**
     * Filled in ascending databaseVersion order, from 401 through 409 with no gaps.
     */
    private List<Migration> migrations = new ArrayList<>();

    Migrations() {

        //Versão 4.0.2
        this.migrations.add(new Migration(401, "4.0.2", new ArrayList<String>() {{
            // DEFAULT 0 gives rows that already exist a value for the new column instead of NULL.
            add("ALTER TABLE AppCliente ADD COLUMN bloquearBuscaPorCaractere SMALLINT DEFAULT 0");
            add("ALTER TABLE AppCliente ADD COLUMN habilitaQRCodeAutomatico SMALLINT DEFAULT 0");
        }}));

        //Versão 4.0.3
        this.migrations.add(new Migration(402, "4.0.3", new ArrayList<String>() {{
            add("ALTER TABLE AppCliente ADD COLUMN habilitaFotoComCoordenada SMALLINT DEFAULT 0");
        }}));

        //Versão 4.0.4
        this.migrations.add(new Migration(403, "4.0.4", new ArrayList<String>() {{
            add("ALTER TABLE AppCliente ADD COLUMN editarOrdemServicoMobile SMALLINT DEFAULT 0");
        }}));

        //Versão 4.0.4
        this.migrations.add(new Migration(404, "4.0.4", new ArrayList<String>() {{
            // The app label repeats the previous step's, so databaseVersion, not appVersion, tells
            // steps apart. These coordinate columns have no default, so existing rows read NULL.
            add("ALTER TABLE Foto ADD COLUMN latitude DOUBLE PRECISION");
            add("ALTER TABLE Foto ADD COLUMN longitude DOUBLE PRECISION");
            add("ALTER TABLE Foto ADD COLUMN coordenadaManual SMALLINT DEFAULT 0");
        }}));

        //Versão 4.0.5
        this.migrations.add(new Migration(405, "4.0.5", new ArrayList<String>() {{
            add("ALTER TABLE Cliente ADD COLUMN telefoneSecundario VARCHAR");
        }}));

        //Versão 4.1.0
        this.migrations.add(new Migration(406, "4.1.0", new ArrayList<String>() {{
            add("ALTER TABLE Usuario ADD COLUMN federado SMALLINT DEFAULT 0");
        }}));

        //Versão 4.1.6
        this.migrations.add(new Migration(407, "4.1.6", new ArrayList<String>() {{
            // Defaults to 1, so existing rows get 1 here rather than the 0 used by most earlier
            // flags.
            add("ALTER TABLE AppCliente ADD COLUMN permiteClienteOutros SMALLINT DEFAULT 1");
        }}));

        //Versão 4.1.9
        this.migrations.add(new Migration(408, "4.1.9", new ArrayList<String>() {{
            add("ALTER TABLE AppCliente ADD COLUMN habilitaSeletorOpcional SMALLINT DEFAULT 1");
        }}));

        //Versão 4.1.9
        this.migrations.add(new Migration(409, "4.1.9", new ArrayList<String>() {{
            add("ALTER TABLE DocumentoRespondido ADD COLUMN excluido SMALLINT DEFAULT 0");
        }}));

    }

    List<Migration> getMigrations() {
        return this.migrations;
    }

}
