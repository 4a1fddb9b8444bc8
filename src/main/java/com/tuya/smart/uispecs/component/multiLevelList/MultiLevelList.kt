/*
 * Drives a fixed number of linked RecyclerView columns over a tree of Entry nodes, where the item
 * selected at one level decides the list shown at the next. setDataSource builds one LevelAdapter
 * per level by reflection and seeds each one with the chain of first children. renderList binds
 * those adapters to views, so it must run after setDataSource. A tap in an adapter calls
 * onItemClick with its 1-based level, which refills every deeper level. A tap at the last level
 * reports the selected entry instead. Selection lives only in the adapters, and getSelectId and
 * getSelectEntries read it back while skipping All entries.
 */
package com.tuya.smart.uispecs.component.multiLevelList

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * 多级列表
 */
class MultiLevelList<T>(
    private val mClazz: Class<out LevelAdapter<T>>,
    private val context: Context?,
    private val mMaxLevel: Int,
    private val mSupportAll: Boolean = false
) {
    private var mListener: ((Entry<T>) -> Unit)? = null
    private val mDataSource = mutableListOf<Entry<T>>()
    private val mAdapters = mutableListOf<LevelAdapter<T>>()

    /**
     * Each call replaces the adapters, so RecyclerViews bound earlier keep the old adapters until
     * renderList runs again. With mSupportAll, the All entries are added before the adapters are
     * seeded, so seeding and the path search both see them.
     */
    fun setDataSource(dataSource: List<Entry<T>>, defaultSelectId: Long = NONE_DEFAULT_SELECT_ID) {
        mAdapters.clear()
        mDataSource.clear()
        mDataSource.addAll(dataSource)
        if (mSupportAll) {
            addAll(mDataSource, mMaxLevel)
        }
        // 注意：Class 不能是内部类，只能是静态类，这样才能支持反射创建 LevelAdapter 对象
        val constructor = mClazz.getConstructor(Context::class.java, Int::class.java)
        for (level in 1..mMaxLevel) {
            val adapter = constructor.newInstance(context, level)
            adapter.setOnItemClickListener(this::onItemClick)
            adapter.onSelect(getLevelFirstData(level))
            mAdapters.add(adapter)
        }
        switchToId(defaultSelectId)
    }

    fun setOnItemClickListener(listener: (Entry<T>) -> Unit) {
        this.mListener = listener
    }

    /**
     * 渲染列表，也就是给 RecyclerView 设置 Adapter
     */
    fun renderList(vararg recyclerViews: RecyclerView) {
        if (recyclerViews.size != mMaxLevel) {
            throw IllegalArgumentException(ILLEGAL_RECYCLER_VIEW_SIZE)
        }
        for (level in 0 until mMaxLevel) {
            recyclerViews[level].apply {
                layoutManager = LinearLayoutManager(context)
                adapter = mAdapters[level]
            }
        }
    }

    /**
     * Scans from the deepest level upward and returns the id of the first selected entry that is
     * not All, or 0 when there is none. For example, selections [A with id 7, All] give 7.
     */
    fun getSelectId(): Long = mAdapters.reversed().mapNotNull { it.getSelectEntry() }.find { !it.isAll }?.id ?: 0

    fun getSelectEntries(): List<Entry<T>> {
        return mutableListOf<Entry<T>>().apply {
            mAdapters.reversed().forEach {
                it.getSelectEntry()?.let { entry ->
                    if (!entry.isAll) {
                        add(entry)
                    }
                }
            }
        }.also { list ->
            list.reverse()
        }
    }

    fun switchToId(id: Long) {
        // Both -1 and 0 mean no selection, which leaves the seeded first items in place.
        if (id == NONE_DEFAULT_SELECT_ID || id == 0L) {
            return
        }
        val selectPath = mutableListOf<Int>()
        var tempList: List<Entry<T>>? = mDataSource
        if (findSelectPath(id, mDataSource, selectPath)) {
            for ((index, value) in selectPath.withIndex()) {
                mAdapters[index].onSelect(tempList!!, value)
                tempList = mAdapters[index].getSelectEntry()!!.list
                // A null child list is never a MutableList, so the walk stops at a leaf.
                if (tempList !is MutableList) break
            }
            val start = selectPath.size
            val end = mAdapters.size
            // Each level below the found path gets its parent's selected child list with the first
            // item selected. For example, path [2] fills level 2 onward. A missing parent list
            // yields an empty column.
            for (level in start until end) {
                tempList = mAdapters[level - 1].getSelectEntry()?.list
                mAdapters[level].onSelect(tempList ?: listOf())
            }
        }
    }

    /**
     * 如果 doed 的 list 不为空，需要递归给每一层的 list 添加 All 这个 doed
     */
    private fun addAll(list: MutableList<Entry<T>>?, level: Int) {
        // level counts the layers still to process. With mMaxLevel 2, the top list gets a leading
        // All, and then each child list, including the All entry's own empty list, gets one too.
        // Entries are replaced by copies that hold the new child lists, and a null child list
        // stays null.
        if (list == null || level == 0) return
        val firstEntry = list.firstOrNull()
        if (firstEntry == null || !firstEntry.isAll) {
            list.add(0, Entry(null, list = mutableListOf(), isAll = true))
        }
        for (index in list.indices) {
            val child = list[index].list?.toMutableList()
            addAll(child, level - 1)
            list[index] = list[index].copy(list = child)
        }
    }

    private fun onItemClick(level: Int) {
        if (level != mMaxLevel) {
            // 获取上一个列表的选中项
            var tempList: List<Entry<T>> = mAdapters[level - 1].getSelectEntry()?.list ?: listOf()
            for (l in level until mMaxLevel) {
                // 默认选第1项
                mAdapters[l].onSelect(tempList)
                if (tempList.isNotEmpty()) {
                    tempList = mAdapters[l].getSelectEntry()?.list ?: listOf()
                }
            }
        } else {
            // Re-tapping the already selected item never reaches here, because the adapter ignores
            // that tap.
            mListener?.invoke(mAdapters.last().getSelectEntry()!!)
        }
    }

    /**
     * 根据要查找的 doed 找它处于哪条路径上
     * 线性查找，递归（递归次数就是深度）
     * 索引也是在深度遍历（DFS）中找
     * @param id 要匹配的 id
     * @param source 数据源
     * @param path 返回的选中索引列表
     * @param list 这个参数是递归用的，外部调用时不用传值
     */
    private fun findSelectPath(id: Long, source: List<Entry<T>>?, path: MutableList<Int>, list: MutableList<Int> = mutableListOf()): Boolean {
        // Searches depth-first in list order, so with duplicate ids the first match wins. list
        // carries the ancestors' indices; for example, an id at source[2].list[0] yields path [2,
        // 0].
        if (source.isNullOrEmpty()) return false
        for ((index, value) in source.withIndex()) {
            if (value.id == id) {
                list.add(index)
                path.addAll(list)
                return true
            } else {
                if (findSelectPath(id, value.list, path, (list + index).toMutableList())) return true
            }
        }
        return false
    }

    /**
     * 获取每级的第一个列表数据源，和 onSelect 方法搭配着用
     */
    private fun getLevelFirstData(level: Int): List<Entry<T>> {
        var list: List<Entry<T>> = mDataSource
        // Follows the first entry down level - 1 times, so level 1 returns the top list.
        for (tempLevel in 1 until level) {
            list = list.firstOrNull()?.list ?: listOf()
        }
        return list
    }

    /**
     * 每一层的数据源适配器<br/>
     * 继承的子类作为 [mClazz] 使用，需要是静态类，且必须要有 [Context] 和所在层级（从1开始）这2个参数作为构造
     *
     * @param mLevel 层级，用于点击事件回调
     */
    abstract class LevelAdapter<T>(protected val mLevel: Int) : RecyclerView.Adapter<LevelHolder<T>>() {
        private var mListener: ((Int) -> Unit)? = null
        private var mSelectIndex = 0
        private val mList = mutableListOf<Entry<T>>()

        abstract var context: Context?

        override fun onBindViewHolder(holder: LevelHolder<T>, position: Int) {
            onBindViewHolder(context, holder, mList[position], position == mSelectIndex)
            // mSelectIndex is set before the callback, so onItemClick reads the new selection.
            // notifyDataSetChanged then redraws both the old and the new selected rows.
            holder.itemView.setOnClickListener {
                if (mSelectIndex != position) {
                    mSelectIndex = position
                    mListener?.invoke(mLevel)
                    notifyDataSetChanged()
                }
            }
        }

        /**
         * @param isSelect 是否为 list 数据源里的选中项
         */
        abstract fun onBindViewHolder(context: Context?, holder: LevelHolder<T>, entry: Entry<T>, isSelect: Boolean)

        override fun getItemCount(): Int = mList.size

        /**
         * selectIndex is not checked against the new list. getSelectEntry returns null when the
         * index is out of range, as it is for an empty list.
         */
        fun onSelect(newList: List<Entry<T>>, selectIndex: Int = 0) {
            mList.clear()
            mList.addAll(newList)
            this.mSelectIndex = selectIndex
            notifyDataSetChanged()
        }

        fun setOnItemClickListener(listener: (Int) -> Unit) {
            this.mListener = listener
        }

        /**
         * 返回列表中被选择的项
         */
        fun getSelectEntry(): Entry<T>? = if (mList.size <= mSelectIndex) null else mList[mSelectIndex]
    }

    /**
     * [T]：列表数据的类型
     */
    abstract class LevelHolder<T>(itemView: View): RecyclerView.ViewHolder(itemView) {
        companion object {
            private inline fun <reified T : LevelHolder<*>> create(parent: ViewGroup, @LayoutRes resId: Int): T {
                val inflater = LayoutInflater.from(parent.context)
                val itemView = inflater.inflate(resId, parent, false)
                val clazz = T::class.java
                val constructor = clazz.getConstructor(View::class.java)
                return constructor.newInstance(itemView)
            }
        }

        abstract fun bindNotSelectView(data: T?, context: Context?)

        abstract fun bindSelectView(data: T?, context: Context?)
    }


    /**
     * The default id -1 equals NONE_DEFAULT_SELECT_ID, so switchToId ignores entries left at the
     * default.
     */
    data class Entry<T>(
        val data: T?,
        val id: Long = -1L,
        val list: List<Entry<T>>? = null,
        val isAll: Boolean = false
    )

    companion object {
        const val NONE_DEFAULT_SELECT_ID = -1L
        const val ILLEGAL_RECYCLER_VIEW_SIZE = "Illegal recyclerView size"
    }
}
