/*
 * Checks getJSONfromURL against the catalog that CatalogServer serves over HTTPS. One test parses
 * a served object and reads a nested field; the other covers failure paths, which must give null
 * rather than throw.
 */
package com.briravia.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.CatalogServer;

/** Fetching and parsing the catalog. */
@RunWith(RobolectricTestRunner.class)
public class JSONfunctionsTest {

    @Before
    public void serveCatalog() throws Exception {
        // Only the first call in the JVM starts the server and later calls return at once, so
        // running it before every test costs little.
        CatalogServer.start();
    }

    @Test
    public void returnsTheObjectThatTheUrlServes() throws Exception {
        JSONObject catalog = JSONfunctions.getJSONfromURL("https://www.catalog.example/apps.php");

        assertEquals("Daily Notes", catalog.getJSONArray("result").getJSONObject(0).getString("Name"));
    }

    @Test
    public void returnsNullWhenTheRequestOrTheParseFails() {
        assertNull(JSONfunctions.getJSONfromURL("https://localhost:1/apps.php"));
        assertNull(JSONfunctions.getJSONfromURL("https://www.catalog.example/red.png"));
    }
}
