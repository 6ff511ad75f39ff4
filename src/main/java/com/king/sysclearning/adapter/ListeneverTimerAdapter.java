/*
 * Lists seven sleep-timer choices: row 0 turns the timer off and row n offers 10×n minutes.
 * Clicking a row moves the check mark there, redraws the list, and sends the handler a message
 * whose arg1 is the chosen row.
 */
package com.king.sysclearning.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gd.syslearning.R;

/**
 * 听听岭南——定时
 * */
public class ListeneverTimerAdapter extends BaseAdapter
{
	/**上下文*/
	private Context context;
	/**布局工具*/
	private LayoutInflater inflater;
	/**items数目*/
	private final int items=7;
	/**消息处理*/
	private Handler handler;
	/**选中项位置*/
	private int select=0;
	/**构造方法
	 * */
	public ListeneverTimerAdapter(Context context,Handler handler,int select){
		this.context=context;
		this.handler=handler;
		this.select=select;
		inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	@Override
	public int getCount()
	{
		// Fixed count; labels are derived from the position, not from a data list.
		return items;
	}

	@Override
	public Object getItem(int position)
	{
		// There is no item object; callers work from the position alone.
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		if(convertView==null){
			holder=new ViewHolder();
			convertView=inflater.inflate(R.layout.item_listenever_timer, null);
			holder.text=(TextView)convertView.findViewById(R.id.tv_ck_title);
			holder.check=(ImageView)convertView.findViewById(R.id.iv_checkbox);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}
		//设置内容
		if (position==0)
		{
			holder.text.setText("不开启");
		}else{
			// Position 3 reads 听30分钟; the last row, position 6, offers 60 minutes.
			holder.text.setText("听"+10*position+"分钟");
		}
		if (select==position)
		{
			holder.check.setSelected(true);
		}else{
			holder.check.setSelected(false);
		}
		//设置监听
		convertView.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				// Updated before the redraw so the check mark moves to this row.
				select=position;
				notifyDataSetChanged();
				Message message=new Message();
				// arg1 carries the row index, not minutes; row 3 sends 3.
				message.arg1=select;
				message.what=1048642;
				handler.sendMessage(message);
			}
		});
		return convertView;
	}
	
	private class ViewHolder{
		TextView text;
		ImageView check;
	}

}
