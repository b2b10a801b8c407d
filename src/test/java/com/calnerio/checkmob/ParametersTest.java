/*
 * Serializes ParametersClientePessoas with Gson and compares exact JSON strings, so field names
 * and their order both matter.
 */
package com.calnerio.checkmob;

import static org.junit.Assert.assertEquals;

import com.calnerio.checkmob.network.parameters.ParametersClientePessoas;
import com.google.gson.Gson;

import org.junit.Test;

/** What the upload of a client's people sends to the server. */
public class ParametersTest {

    @Test
    public void peopleIdsSeparatedBySpacesAreSentAsNumbers() {
        // The double space between 3 and 7 yields no empty entry, and the ids come out as JSON
        // numbers.
        String json = new Gson().toJson(new ParametersClientePessoas(5, "3  7"));
        assertEquals("{\"idCliente\":5,\"idsPessoas\":[3,7]}", json);
    }

    @Test
    public void blankPeopleIdsSendNoList() {
        assertEquals("{\"idCliente\":5}", new Gson().toJson(new ParametersClientePessoas(5, " ")));
    }
}
