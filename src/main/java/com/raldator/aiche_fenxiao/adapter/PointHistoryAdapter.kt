/*
 * Shows point history entries in a RecyclerView. onCreateViewHolder inflates
 * list_cell_point_history, and HistoryViewHolder looks up the row's four text views once, so
 * onBindViewHolder only copies the item at the given position into them. getItemCount and
 * onBindViewHolder both read the list passed to the constructor.
 */
package com.raldator.aiche_fenxiao.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.raldator.aiche_fenxiao.R
import com.raldator.aiche_fenxiao.bean.PointHistoryListItem

import java.text.SimpleDateFormat

class PointHistoryAdapter(val mContext: Context,
                          val mData: List<PointHistoryListItem>) : RecyclerView.Adapter<PointHistoryAdapter.HistoryViewHolder>() {


    private val dateFormat = SimpleDateFormat("yyyy-MM-dd")
    private val timeFormat = SimpleDateFormat("HH:mm")

    override fun onBindViewHolder(holder: HistoryViewHolder, position: Int) {

        val item = mData[position]

        val createAt = item.createAt
        // createAt is split on spaces: the first piece goes to date and the second to time. A null
        // or empty value leaves both views untouched.
        if (!createAt.isNullOrEmpty()) {
            holder.date.text = createAt.split(" ")[0]
            holder.time.text = createAt.split(" ")[1]
        }

        holder.point.text = item.point
        holder.desc.text = item.description
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HistoryViewHolder {

        val view = LayoutInflater.from(mContext).inflate(R.layout.list_cell_point_history, parent, false)
        return HistoryViewHolder(view)
    }

    /**
     * Keeps the row's views so that each findViewById runs once per inflated row, not on every
     * bind.
     */
    class HistoryViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val date = view.findViewById<TextView>(R.id.date)
        val time = view.findViewById<TextView>(R.id.time)
        val point = view.findViewById<TextView>(R.id.point)
        val desc = view.findViewById<TextView>(R.id.desc)
    }
}
