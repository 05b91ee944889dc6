package com.norvario.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ManifestBuilderTest extends AppTest {

    @Test
    public void downloadsAndBuildsEveryLayoutKey() {
        start();
        for (String key : builder().appManifest.getLayout()) {
            assertNotNull(key, builder().get(key));
            System.out.println(key + " -> " + builder().get(key).getClass().getSimpleName() + " " + texts(builder().get(key)));
        }
    }
}
