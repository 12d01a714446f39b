/*
 * Defines an init parameter type whose only member is a constructor taking a context,
 * initializers, a metadata bundle and a logger.
 */
package app.init;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.RecentlyNonNull;

import java.util.List;

import androidx.startup.Initializer;
import logging.InitLogger;

/** Accepts its arguments without keeping any of them. */
public class InitParams {

    public InitParams(@RecentlyNonNull Context context, @RecentlyNonNull List<Initializer> dependedInitializers, @RecentlyNonNull Bundle metadata, InitLogger logger) {
    }

}
