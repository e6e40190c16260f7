// Stand-in for androidx.paging's Kotlin extensions (paging-runtime-ktx, which no registry here
// serves): Config(…) and DataSource.Factory.toLiveData(…) with the parameters the presenters use,
// handed on to paging 2's PagedList.Config.Builder and LivePagedListBuilder.
package androidx.paging

import androidx.lifecycle.LiveData

fun Config(pageSize: Int, enablePlaceholders: Boolean, maxSize: Int): PagedList.Config =
    PagedList.Config.Builder()
        .setPageSize(pageSize)
        .setEnablePlaceholders(enablePlaceholders)
        .setMaxSize(maxSize)
        .build()

fun <Key, Value> DataSource.Factory<Key, Value>.toLiveData(
    config: PagedList.Config,
    boundaryCallback: PagedList.BoundaryCallback<Value>?
): LiveData<PagedList<Value>> =
    LivePagedListBuilder(this, config).setBoundaryCallback(boundaryCallback).build()
