package com.garnovo.flparent.utils.constant;

/**
 * Values are not in order; 5 is unused, and 6 and 7 are out of sequence.
 */
public interface QuestionTypeConstant {
    int CHOOSE = 1;// 单选
    int COMPLETION = 2;//填空
    int QUESTION = 3;//简答
    int COMPOSITE = 4;//综合
    int JUDGE = 7;// 判断
    int MUTIPLE_CHOICE = 6;//多选
    int CLOZE = 8;// 完型
}
