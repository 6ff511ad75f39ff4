/*
 * Holds the parsed item list for one second-level listen-and-speak module: the finish counts plus
 * items with text, image, audio and the results of the latest recording. Each item carries its own
 * List of the same type, so entries can nest.
 */
package com.king.sysclearning.module.speak.entity;

import com.king.sysclearning.bean.LineResult;
import com.king.sysclearning.module.entity.GetSuccessEntity;

import java.util.ArrayList;

public class GetListenSpeakListEntity extends GetSuccessEntity {

	public static class GetListenSpeakListEntityDataList implements java.io.Serializable {
		public String uploadAudioFileID;
		public String lastRecordAudioAddress;
		//上一次成结果文件
		public LineResult lastLineResult;
		
		
		/**
		 * ActionDo copies lastScore and uploadAudioFileID into each achievement it submits.
		 */
		public Double lastScore;

		/**
		 * Starts at -1 rather than 0 unless it is set, so a score of 0 and no score stay distinct.
		 */
		public int Score=-1; 
		public String AudioFileID;

		public int SerialNumber;

		public int TextSerialNumber;

		public String AdditionInfo;
		public String Content;
		public String Image;
		public String Audio;
		public String PlayTimes;

		public  ArrayList<GetListenSpeakListEntityDataList> List;
		 

		 

	}

	public static class GetListenSpeakListEntityData implements java.io.Serializable {

		public int FinishedTimes;

		public int RequiredTimes;
		
		public ArrayList<GetListenSpeakListEntityDataList> List;

	}

	GetListenSpeakListEntityData data;
}
