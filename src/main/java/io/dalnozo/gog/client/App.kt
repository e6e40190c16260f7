package io.dalnozo.gog.client

import android.app.Application
import com.github.salomonbrys.kodein.Kodein
import timber.log.Timber

class App : Application() {

    companion object {
        /**
         * The app's dependencies, set in onCreate; presenters and views take it as their default.
         */
        lateinit var kodein: Kodein
    }

    override fun onCreate() {
        super.onCreate()
        if (Timber.treeCount() == 0) Timber.plant(Timber.DebugTree())
        kodein = depInject(this)
    }
}
