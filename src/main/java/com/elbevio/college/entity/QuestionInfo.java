/*
 * Carries one question's text, classification, options and the user's state on it. Most String
 * getters replace null with a default and write that default back into the field: an empty string,
 * "-1" for the chapter id, or "*" for name, year, area and source. Integer getters do the same
 * with 0, or 3 for the type. questionOption, a JSON array string, and questionOptions, the String
 * array, fill each other in lazily: whichever getter is called while its own field is empty builds
 * it from the other.
 */
package com.elbevio.college.entity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class QuestionInfo {
     
	//题目体系原分类
	private String QuestionArea;
	/**
	 * Source, year and area read back as "*" when null or empty, while difficulty reads back as an
	 * empty string. In each case the fallback is written into the field.
	 */
	private String QuestionSource;
	private String QuestionDifficult;
	private String QuestionYear;
	

	/**
	 * Both index arrays are kept as given: the setters store and the getters return the same array
	 * objects, with no copy and no null default.
	 */
	private Integer[] answer_index;
	private Integer[] answer_index_true;
	private String treeLoction;
	
    /**
     * Unlike the other Integer fields, questionId has no default in its getter, so getQuestionId
     * can return null.
     */
    private Integer questionId;

    private Integer questionType;//1单选 2多选 3简答

    private String questionChapterid; //题目父节点
    private String questionMainId; 

    private Integer questionSort;

    private String questionPicaddr;//题目对应的图片

    private String questionVideoaddr;

    private Integer questionWrongnumber;

    private Integer questionFlag; //是否为高频

    private String questionMain;
    private String questionCMain;
    private String questionExample;//范文
    private String questionTranslation;
    private String QuestionWord;//核心词汇
    private String questionAnswer;
    private String questionAnalyze;
    private String questionHint;//备注
    private String questionASKAnswer;//问答题的出题参考
    private String questionOption;//多行多列选择题 选项 以数据库存储方式
    private String questionName;
    private String questionDate;

    
    private int isAnswer;//是否已作答  0未作答   1已做对   2已做错
    private int isLook;//是否被查看 0 没有  1 有
    /**
     * isLine, isSc and isZw are plain int flags whose values this class does not interpret. Like
     * isAnswer, isLook and isError they start at 0.
     */
    private int isLine;
    private int isSc;
    private int isZw;
    private int isError;//是否是错题
    
    public boolean isTrueShow = false;//统计用字段
    
    //选择题用户作答选项索引号
    private int Example_index;

    //问答题用户的答案
    private String answer_private;
    
    /**
     * Array form of questionOption. getQuestionOption and getQuestionOptions each rebuild one form
     * from the other only while their own field is empty.
     */
    private String[] questionOptions;
    
    private String questionAnalyze2;//多行多列选择题 小题解析
	private String questionAnalyze3;
	private String questionExample2;//多行多列选择题 小题范文
	private String questionExample3;
    
    public QuestionInfo() {
    }
    
    

	/**
	 * @return the answer_index_true
	 */
	public Integer[] getAnswer_index_true() {
		return answer_index_true;
	}

	/**
	 * @param answer_index_true the answer_index_true to set
	 */
	public void setAnswer_index_true(Integer[] answer_index_true) {
		this.answer_index_true = answer_index_true;
	}

	/**
	 * @return the answer_index
	 */
	public Integer[] getAnswer_index() {
		return answer_index;
	}

	/**
	 * @param answer_index the answer_index to set
	 */
	public void setAnswer_index(Integer[] answer_index) {
		this.answer_index = answer_index;
	}

	/**
	 * @return the treeLoction
	 */
	public String getTreeLoction() {
		return treeLoction;
	}

	/**
	 * @param treeLoction the treeLoction to set
	 */
	public void setTreeLoction(String treeLoction) {
		this.treeLoction = treeLoction;
	}

	public Integer getQuestionId() {
        return questionId;
    }
    public void setQuestionId(Integer questionId) {
        this.questionId = questionId;
    }

    /**
     * A null type reads back as 3, and that value is stored, so later direct reads of the field
     * see 3 as well.
     */
    public Integer getQuestionType() {
        if(questionType == null)
            questionType = 3;
        return questionType;
    }
    public void setQuestionType(Integer questionType) {
        this.questionType = questionType;
    }

    /**
     * Null reads back as "-1" and is stored, so callers comparing chapter ids never get null.
     */
    public String getQuestionChapterid() {
        if(questionChapterid == null)
            questionChapterid = "-1";
        return questionChapterid;
    }
    /**
     * Trims before storing, e.g. " 12 " becomes "12". A null argument stays null, which the getter
     * then turns into "-1".
     */
    public void setQuestionChapterid(String questionChapterid) {
        this.questionChapterid = questionChapterid == null ? null : questionChapterid.trim();
    }

    /**
     * A null sort order reads as 0 and is stored, so sorting by this getter never meets null.
     */
    public Integer getQuestionSort() {
        if(questionSort == null)
            questionSort = 0;
        return questionSort;
    }
    public void setQuestionSort(Integer questionSort) {
        this.questionSort = questionSort;
    }

    public String getQuestionPicaddr() {
        if(questionPicaddr == null)
            questionPicaddr = "";
        return questionPicaddr;
    }
    /**
     * Trims like the chapter id and video setters. The getter still maps a null address to an
     * empty string.
     */
    public void setQuestionPicaddr(String questionPicaddr) {
        this.questionPicaddr = questionPicaddr == null ? null : questionPicaddr.trim();
    }

    public String getQuestionVideoaddr() {
        if(questionVideoaddr == null)
            questionVideoaddr = "";
        return questionVideoaddr;
    }
    public void setQuestionVideoaddr(String questionVideoaddr) {
        this.questionVideoaddr = questionVideoaddr == null ? null : questionVideoaddr.trim();
    }

    /**
     * Null reads as 0 and is stored. The setter accepts null, which the next get turns back into
     * 0.
     */
    public Integer getQuestionWrongnumber() {
        if(questionWrongnumber == null)
            questionWrongnumber = 0;
        return questionWrongnumber;
    }
    public void setQuestionWrongnumber(Integer questionWrongnumber) {
        this.questionWrongnumber = questionWrongnumber;
    }

    /**
     * Same null-to-0 rule as the wrong count. The stored value stays whatever int the caller set,
     * with no range check.
     */
    public Integer getQuestionFlag() {
        if(questionFlag == null)
            questionFlag = 0;
        return questionFlag;
    }
    public void setQuestionFlag(Integer questionFlag) {
        this.questionFlag = questionFlag;
    }

    public int getIsAnswer() {
        return isAnswer;
    }
    public void setIsAnswer(int isAnswer) {
        this.isAnswer = isAnswer;
    }

    public String getQuestionAnswer() {
        if(questionAnswer == null)
            questionAnswer = "";
        return questionAnswer;
    }
    public void setQuestionAnswer(String questionAnswer) {
        this.questionAnswer = questionAnswer;
    }
   
    public String getQuestionTranslation() {
    	if(questionTranslation == null)
    		questionTranslation = "";
        return questionTranslation;
    }
    public void setQuestionTranslation(String questionTranslation) {
        this.questionTranslation = questionTranslation;
    }

    public String getQuestionExample() {
        if(questionExample == null)
            questionExample = "";
        return questionExample;
    }
    public void setQuestionExample(String questionExample) {
        this.questionExample = questionExample;
    }

    public String getQuestionAnalyze() {
        if(questionAnalyze == null)
            questionAnalyze = "";
        return questionAnalyze;
    }
    public void setQuestionAnalyze(String questionAnalyze) {
        this.questionAnalyze = questionAnalyze;
    }

    public String getQuestionASKAnswer() {
        if(questionASKAnswer == null)
            questionASKAnswer = "";
        return questionASKAnswer;
    }
    public void setQuestionASKAnswer(String questionASKAnswer) {
        this.questionASKAnswer = questionASKAnswer;
    }

    public String getQuestionHint() {
        if(questionHint == null)
            questionHint = "";
        return questionHint;
    }
    public void setQuestionHint(String questionHint) {
        this.questionHint = questionHint;
    }

    public String getQuestionCMain() {
        if(questionCMain == null)
            questionCMain = "";
        return questionCMain;
    }
    public void setQuestionCMain(String questionCMain) {
        this.questionCMain = questionCMain;
    }

    public String getQuestionMain() {
        if(questionMain == null)
            questionMain = "";
        return questionMain;
    }
    public void setQuestionMain(String questionMain) {
        this.questionMain = questionMain;
    }

	
	public int getExample_index() {
		return Example_index;
	}


	public void setExample_index(int example_index) {
		Example_index = example_index;
	}


	public String getAnswer_private() {
		if(answer_private == null)
    		answer_private = "";
		return answer_private;
	}


	public void setAnswer_private(String answer_private) {
		this.answer_private = answer_private;
	}


	public int getIsError() {
		return isError;
	}


	public void setIsError(int isError) {
		this.isError = isError;
	}

	/**
	 * Builds the JSON string lazily. When the field is null or empty and the array has elements,
	 * Gson serialises the array, e.g. {"A","B"} becomes ["A","B"], and caches it in
	 * questionOption. An empty or null array leaves the empty string.
	 */
	public String getQuestionOption() {
			if (questionOption == null)
				questionOption = "";
			
			if(questionOption.equals("")){
				// This branch runs only while questionOption is empty. Once a string is cached or
				// set, later array changes through setQuestionOptions are not reflected here.
				if(questionOptions!=null&&questionOptions.length>0){
					Gson gson = new Gson();  
					questionOption = gson.toJson(questionOptions);
				}
			}
			return questionOption;
	}


	/**
	 * Stores the string only; it does not clear questionOptions. A non-empty array set earlier
	 * therefore stays the result of getQuestionOptions.
	 */
	public void setQuestionOption(String questionOption) {
		this.questionOption = questionOption;
	}


	/**
	 * Reverse of getQuestionOption: only when the array is null or empty and the string is
	 * non-empty is the string parsed as a JSON array of strings and cached. A parse failure is
	 * swallowed and leaves the array as it was, so the result can still be null.
	 */
	public String[] getQuestionOptions() {
		if(questionOptions==null||questionOptions.length==0){
			if(questionOption!=null&&!questionOption.equals("")){
				Gson gson = new Gson();  
				try {
					// The anonymous TypeToken subclass gives Gson String[] as the target type.
					questionOptions = gson.fromJson(questionOption,new TypeToken<String[]>(){}.getType());
				} catch (Exception e) {
				}
			}
		}
		return questionOptions;
	}


	/**
	 * Stores the array only. A non-empty questionOption set earlier keeps being returned by
	 * getQuestionOption, which rebuilds only while the string is empty.
	 */
	public void setQuestionOptions(String[] questionOptions) {
		this.questionOptions = questionOptions;
	}


	public String getQuestionMainId() {
		if (questionMainId == null)
			questionMainId = "";
		return questionMainId;
	}


	public void setQuestionMainId(String questionMainId) {
		this.questionMainId = questionMainId;
	}


	/**
	 * A null or empty name reads as "*" and is stored, the same rule as the year, area and source
	 * getters.
	 */
	public String getQuestionName() {
        if(questionName == null||questionName.equals(""))
        	questionName = "*";
           
		return questionName;
	}
	

	public void setQuestionName(String questionName) {
		this.questionName = questionName;
	}


	/**
	 * @return the questionDifficult
	 */
	public String getQuestionDifficult() {
		 // Difficulty falls back to an empty string, not "*", and only for null. An empty string
		 // set by the caller is returned unchanged.
		 if(QuestionDifficult == null)
			 QuestionDifficult = "";
		return QuestionDifficult;
	}


	/**
	 * @param questionDifficult the questionDifficult to set
	 */
	public void setQuestionDifficult(String questionDifficult) {
		QuestionDifficult = questionDifficult;
	}


	/**
	 * @return the questionYear
	 */
	public String getQuestionYear() {
		 if(QuestionYear == null||QuestionYear.equals(""))
			QuestionYear = "*";
		return QuestionYear;
	}


	/**
	 * @param questionYear the questionYear to set
	 */
	public void setQuestionYear(String questionYear) {
		QuestionYear = questionYear;
	}


	/**
	 * @return the questionArea
	 */
	public String getQuestionArea() {
		if(QuestionArea == null||QuestionArea.equals(""))
			QuestionArea = "*";
		return QuestionArea;
	}


	/**
	 * @param questionArea the questionArea to set
	 */
	public void setQuestionArea(String questionArea) {
		QuestionArea = questionArea;
	}


	/**
	 * @return the questionSource
	 */
	public String getQuestionSource() {
		if(QuestionSource == null||QuestionSource.equals(""))
			QuestionSource = "*";
		return QuestionSource;
	}


	/**
	 * @param questionSource the questionSource to set
	 */
	public void setQuestionSource(String questionSource) {
		QuestionSource = questionSource;
	}


	/**
	 * @return the questionWord
	 */
	public String getQuestionWord() {
		if(QuestionWord == null)
			QuestionWord = "";
		return QuestionWord;
	}


	/**
	 * @param questionWord the questionWord to set
	 */
	public void setQuestionWord(String questionWord) {
		QuestionWord = questionWord;
	}


	/**
	 * @return the questionAnalyze2
	 */
	public String getQuestionAnalyze2() {
		// Each of the 2 and 3 analysis and example getters turns null into a stored empty string,
		// independently of questionAnalyze and questionExample.
		if(questionAnalyze2 == null)
			questionAnalyze2 = "";
		return questionAnalyze2;
	}


	/**
	 * @param questionAnalyze2 the questionAnalyze2 to set
	 */
	public void setQuestionAnalyze2(String questionAnalyze2) {
		this.questionAnalyze2 = questionAnalyze2;
	}


	/**
	 * @return the questionAnalyze3
	 */
	public String getQuestionAnalyze3() {
		if(questionAnalyze3 == null)
			questionAnalyze3 = "";
		return questionAnalyze3;
	}


	/**
	 * @param questionAnalyze3 the questionAnalyze3 to set
	 */
	public void setQuestionAnalyze3(String questionAnalyze3) {
		this.questionAnalyze3 = questionAnalyze3;
	}


	/**
	 * @return the questionExample2
	 */
	public String getQuestionExample2() {
		if(questionExample2 == null)
			questionExample2 = "";
		return questionExample2;
	}


	/**
	 * @param questionExample2 the questionExample2 to set
	 */
	public void setQuestionExample2(String questionExample2) {
		this.questionExample2 = questionExample2;
	}


	/**
	 * @return the questionExample3
	 */
	public String getQuestionExample3() {
		if(questionExample3 == null)
			questionExample3 = "";
		return questionExample3;
	}


	/**
	 * @param questionExample3 the questionExample3 to set
	 */
	public void setQuestionExample3(String questionExample3) {
		this.questionExample3 = questionExample3;
	}


	/**
	 * @return the questionDate
	 */
	public String getQuestionDate() {
		if(questionDate == null)
			questionDate = "";
		return questionDate;
	}


	/**
	 * @param questionDate the questionDate to set
	 */
	public void setQuestionDate(String questionDate) {
		this.questionDate = questionDate;
	}


	/**
	 * @return the isLook
	 */
	public int getIsLook() {
		return isLook;
	}


	/**
	 * @param isLook the isLook to set
	 */
	public void setIsLook(int isLook) {
		this.isLook = isLook;
	}


	/**
	 * @return the isSc
	 */
	public int getIsSc() {
		return isSc;
	}


	/**
	 * @param isSc the isSc to set
	 */
	public void setIsSc(int isSc) {
		this.isSc = isSc;
	}


	/**
	 * @return the isZw
	 */
	public int getIsZw() {
		return isZw;
	}


	/**
	 * @param isZw the isZw to set
	 */
	public void setIsZw(int isZw) {
		this.isZw = isZw;
	}


	/**
	 * @return the isLine
	 */
	public int getIsLine() {
		return isLine;
	}


	/**
	 * @param isLine the isLine to set
	 */
	public void setIsLine(int isLine) {
		this.isLine = isLine;
	}


    
}
