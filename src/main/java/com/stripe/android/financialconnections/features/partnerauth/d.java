/*
 * Implements b.c by handing each args to the wrapped c's b, so every b returned is built from
 * freshly read provider values.
 */
package com.stripe.android.financialconnections.features.partnerauth;

import dagger.internal.f;
import dagger.internal.i;

/** Assisted factory implementation that delegates to {@link c}. */
public final class d implements b.c {
    private final c a;

    d(c componentFactory) {
        this.a = componentFactory;
    }

    public static i<b.c> b(c componentFactory) {
        return f.a(new d(componentFactory));
    }

    @Override
    public b a(e args) {
        return a.b(args);
    }
}
