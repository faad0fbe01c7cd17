package biz.te2.seasonpasses.network

import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes
import com.raizlabs.android.dbflow.structure.BaseModel

/** Leaves the database base class's own state out of the JSON. */
class RetrofitExclusionStrategy : ExclusionStrategy {
    override fun shouldSkipField(f: FieldAttributes): Boolean = f.declaringClass == BaseModel::class.java

    override fun shouldSkipClass(clazz: Class<*>?): Boolean = false
}
