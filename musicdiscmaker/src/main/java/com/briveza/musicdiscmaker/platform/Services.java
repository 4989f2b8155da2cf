/*
 * Exposes loader-specific helpers as static fields that are resolved through ServiceLoader.
 */
package com.briveza.musicdiscmaker.platform;

import com.briveza.musicdiscmaker.platform.services.IMenuHelper;

import java.util.ServiceLoader;

/**
 * The platform services, each loaded once from its META-INF/services entry.
 */
public final class Services {
    /**
     * Set while the class initialises, so a missing provider throws IllegalStateException the
     * first time Services is touched.
     */
    public static final IMenuHelper MENU = load(IMenuHelper.class);

    private Services() {}

    private static <T> T load(Class<T> service) {
        return ServiceLoader.load(service, Services.class.getClassLoader()).findFirst()
                .orElseThrow(() -> new IllegalStateException("No implementation of " + service.getName()));
    }
}
