/*
 * Shows the function modules of a book as list rows, each bound to a FunctionModuleHolder, and
 * keeps those rows in step with download progress. The constructor trims the given module list in
 * place to the IDs in Constant.MODULAR_ID, so the caller's list shrinks too. getView pairs each
 * module with its LargeModularInfo entry and records every holder it hands out, and
 * onMovedToScrapHeap drops holders whose views leave the screen. The two download callbacks walk
 * those recorded holders and post progress updates to the matching rows' views.
 */
package com.king.sysclearning.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.king.sysclearning.bean.LargeModularInfo;
import com.king.sysclearning.bean.ModularInfor;
import com.king.sysclearning.bean.ReadingEventMsg;
import com.king.sysclearning.controler.ModularDownloadManager;
import com.king.sysclearning.controler.StartActivityListener;
import com.king.sysclearning.utils.Constant;

import java.util.ArrayList;
import java.util.List;

public class FunctionModuleAdapter extends BaseAdapter implements ModularDownloadManager.ModularDownloadObserver, AbsListView.RecyclerListener
{
	/**
	 * The caller's list, filtered in place by managerDatas; row positions index into it after
	 * filtering.
	 */
	private List< ModularInfor > datas;
	private List< LargeModularInfo > lDatas;
	private Activity context;
	
	private ReadingEventMsg eventMsg;
	private StartActivityListener listener;
	/**
	 * Holders bound by getView and not yet scrapped; the download callbacks only update rows found
	 * here.
	 */
	private List<FunctionModuleHolder> displayHolders = new ArrayList<FunctionModuleHolder>();
	private Typeface normal;
	
	public FunctionModuleAdapter( Activity context, List< ModularInfor > datas, 
			List< LargeModularInfo > lDatas, ReadingEventMsg eventMsg,
			StartActivityListener listener )
	{
		this.context = context;
		this.datas = datas;
		this.lDatas = lDatas;
		this.eventMsg = eventMsg;
		this.listener = listener;
		// Loaded once and passed to every holder so rows share one Typeface.
		normal = Typeface.createFromAsset(context.getAssets(), "fonts/module_name.TTF");
		// Runs before the list is shown, so getCount and every position already refer to the
		// filtered list.
		managerDatas();
	}
	
	/**
	 * 去除多余的模块
	 */
	private void managerDatas()
	{
		if( datas != null && datas.size() > 0 )
		{
			// Walks from the end so a removal never shifts an entry not yet checked; with three
			// entries, removing index 2 leaves indexes 1 and 0 where they were.
			for( int i = datas.size() - 1; i >= 0; i-- )
			{
				if( !belongToModuleNames( datas.get( i ) ) )
				{
					datas.remove( i );
				}
			}
		}
	}
	
	/**
	 * 判断是否属于模块
	 * 
	 * */
	private boolean belongToModuleNames(ModularInfor infor)
	{
		// A module with a null ID never matches and is removed.
		if(infor.getModuleID() != null)
		{
			for( int i = 0; i < Constant.MODULAR_ID.length; i++ )
			{
				if( infor.getModuleID().equals( Constant.MODULAR_ID[ i ] ) )
					return true;
			}
		}
		
		return false;
	}
	
	@Override
	public int getCount()
	{
		return datas.size();
	}

	@Override
	public Object getItem( int position )
	{
		return datas.get( position );
	}

	@Override
	public long getItemId( int position )
	{
		return position;
	}

	@Override
	public View getView( int position, View convertView, ViewGroup parent )
	{
		LargeModularInfo largeInfo = null;
		// Finds the large entry by equality with a fresh LargeModularInfo built from this row's
		// module and book IDs; with no match largeInfo stays null and the holder receives null.
		int lIndex = lDatas.indexOf( new LargeModularInfo( 
				datas.get( position).getModuleID(), datas.get( position ).getBookID() ) );
		if( lIndex != -1 )
		{
			largeInfo = lDatas.get( lIndex );
		}
		
		final FunctionModuleHolder holder;
		if( convertView == null )
		{
			// The inner listener only forwards to the listener given to the constructor.
			holder = new FunctionModuleHolder( largeInfo, datas.get( position ), context, 
					eventMsg, new StartActivityListener()
					{
						
						@Override
						public void startEbookActivity( ModularInfor info, ReadingEventMsg msg )
						{
							listener.startEbookActivity( info, msg );
						}
					}, normal );
			convertView = holder.getRootView();
			// Storing the holder as the tag lets a recycled view be rebound in the else branch
			// without building a new holder.
			convertView.setTag( holder );
		}
		else
		{
			holder = (FunctionModuleHolder) convertView.getTag();
			// A recycled row keeps its views but gets the data of its new position.
			holder.setData( largeInfo, datas.get( position ), eventMsg );
		}
		
		// Added on every call, so a rebound holder can appear more than once until the list drops
		// it.
		displayHolders.add( holder );
		return convertView;
	}

	@Override
	public void onMovedToScrapHeap( View view )
	{
		if( view != null )
		{
			// List.remove(Object) takes out only the first occurrence of this holder.
			FunctionModuleHolder holder = (FunctionModuleHolder) view.getTag();
			displayHolders.remove( holder );
		}
	}
	
	public List< FunctionModuleHolder > getDisplayHolders()
	{
		return displayHolders;
	}

	@Override
	public void onDownloadStateChanged( ModularInfor info )
	{
		List<FunctionModuleHolder> displayItems = getDisplayHolders();
		for( int i = 0; i < displayItems.size(); i++ )
		{
			final FunctionModuleHolder holder = displayItems.get( i );
			// Matches by reference, so only the exact ModularInfor object held by the row counts.
			if( info == holder.getData() )
			{
				// View.post queues setProgress on the UI thread that owns the row's view, whatever
				// thread called this method.
				holder.getRootView().post( new Runnable()
				{
					@Override
					public void run()
					{
						holder.setProgress();
					}
				} );
			}
		}
	}

	@Override
	public void onLargeDownloadStateChanged( LargeModularInfo largeInfo )
	{
		List<FunctionModuleHolder> displayItems = getDisplayHolders();
		for( int i = 0; i < displayItems.size(); i++ )
		{
			final FunctionModuleHolder holder = displayItems.get( i );
			// Matches on module ID alone, so every shown row with that module ID is updated,
			// whatever its book ID.
			if( largeInfo.getModuleID().equals( holder.getData().getModuleID() ) )
			{
				holder.getRootView().post( new Runnable()
				{
					@Override
					public void run()
					{
						holder.setLargeProgress();
					}
				} );
			}
		}
	}
	
}
