/*
 * Builds the choice lists behind a set of form questions as static ArrayLists of strings: label
 * lists whose text is shown, and value lists holding the string that belongs to each choice at the
 * same position. getInstance stores the given Context in mContext and calls getData, which fills
 * every value list and the label lists that are hard-coded or read from resources in bulk. Each
 * getXxxLabel method builds one label list from the string resources of the Context passed to it,
 * stores it in its static field and returns it. In most pairs the label list opens with the select
 * prompt, and the value list opens with an empty string or a placeholder text in the same slot.
 */
package com.jalvaLix.utility;

import android.content.Context;

import com.jalvaLix.R;

import java.util.ArrayList;

/**
 * Holds no instance state: every field and every method except the empty constructor is static.
 * The object that getInstance returns therefore only gives access to lists shared by all callers.
 * A rebuild replaces the field, but a caller that kept the earlier list still holds the old
 * object.
 */
public class AppUtility {

    /**
     * Reassigned to a new AppUtility on every getInstance call, so it refers to the latest
     * instance rather than to one object kept for the whole run.
     */
    public static AppUtility classObj;
    public static String sessionId;

    /**
     * The Context last passed to getInstance, or null before the first call. getData reads its
     * resource strings through this field and not through its own parameter, so this field must be
     * non-null before getData runs.
     */
    public static Context mContext = null;
    /**
     * Filled only by getCountryLabel: the select prompt plus resources col1 to col271, 272 entries
     * in all. countryValue from getData also holds 272 entries.
     */
    public static ArrayList<String> countryLabel;
    public static ArrayList<String> taxStructureTypeLabel;
    /**
     * getLangLabel fills this with two resource strings and no select prompt, and langValue also
     * starts with a real choice, so index 0 is a language in both lists.
     */
    public static ArrayList<String> langLabel;
    public static ArrayList<String> langValue;
    public static ArrayList<String> fundsLabel;
    public static ArrayList<String> industryLabel;
    /**
     * Each advice label list has six entries, the prompt followed by five resources. Each matching
     * value list (advicelawyerVal, adviceTaxVal, adviceAccVal) holds an empty string and then "0"
     * to "4", so label index k lines up with the number k minus 1.
     */
    public static ArrayList<String> advicelawyerLabel;
    public static ArrayList<String> adviceTaxLabel;
    public static ArrayList<String> adviceAccLabel;
    /**
     * getData fills both honestPeople lists with seven entries, a prompt or empty string first and
     * then six bands facing six scores.
     */
    public static ArrayList<String> honestPeopleLabel;
    public static ArrayList<String> honestPeopleVal;

    /**
     * getData fills this pair with six entries each: a prompt and five employee-count bands,
     * facing an empty string and "1" to "5".
     */
    public static ArrayList<String> managingEmployeeLabel;
    public static ArrayList<String> managingEmployeeVal;

    /**
     * getData fills the businessOpareted pair and the businessFounded pair the same way: a prompt
     * and the digits "0" to "5" in the label list, and an empty string and the same digits in the
     * value list, so both lists of a pair carry the same digit at each index from 1 on.
     */
    public static ArrayList<String> businessOparetedlabel;
    public static ArrayList<String> businessOparetedVal;

    public static ArrayList<String> businessFoundedLabel;
    public static ArrayList<String> businessFoundedVal;

    public static ArrayList<String> advicelawyerVal;
    public static ArrayList<String> adviceAccVal;
    public static ArrayList<String> adviceTaxVal;

    //code for PERSON INTERVIEWED DATA FOR TRADER

    public static ArrayList<String> cheatedGovtLabel;
    public static ArrayList<String> cheatedGovtVal;

    public static ArrayList<String> gotothepartyLabel;
    public static ArrayList<String> gotothepartyVal;
    /**
     * getGetAwayWithStealLabel fills this list with a prompt and five resources, and
     * getAwayWithStealVal has the same six slots.
     */
    public static ArrayList<String> getAwayWithStealLabel;

    public static ArrayList<String> getAwayWithStealVal;

    public static ArrayList<String> feelLonelyLabel;
    public static ArrayList<String> feelLonelyVal;


    /**
     * Five literal bands with no prompt, filled in getData, facing the five scores in
     * dontLikeYouVal.
     */
    public static ArrayList<String> dontLikeYouLabel;
    public static ArrayList<String> dontLikeYouVal;


    /**
     * Both inventoryType lists hold three entries; the label list comes from
     * getInventoryTypeLabel, the value list from getData.
     */
    public static ArrayList<String> inventoryTypeLabel;
    public static ArrayList<String> inventoryTypeVal;


    /**
     * The businessProfit label list holds four entries from getBusinessProfitLabel;
     * businessProfitVal holds four numeric strings, one of them a decimal.
     */
    public static ArrayList<String> businessProfitLabel;
    public static ArrayList<String> businessProfitVal;

    /**
     * assetmajorityLabel and assetmajorityVal each hold three entries, with the prompt and an
     * empty string at index 0.
     */
    public static ArrayList<String> assetmajorityLabel;
    public static ArrayList<String> assetmajorityVal;

    /**
     * Partner of fundsLabel: six entries, with an empty string where fundsLabel has its prompt.
     */
    public static ArrayList<String> fundValue;

    /**
     * A loan-duration pair of seven entries each, separate from loanDurLabelList and
     * loanDurVallist, which getData fills with four entries each.
     */
    public static ArrayList<String> loanDurationLabel;
    public static ArrayList<String> loanDurationVal;

    public static ArrayList<String> industryVal;


    public static ArrayList<String> constructionMatLabel; // Labels for construction material ...
    /**
     * Rebuilt by getWhyDoYouNeedListLabel; whyDoYouNeedListVal from getData holds six entries, as
     * this list does.
     */
    public static ArrayList<String> whyDoYouNeedListLabel;
    /**
     * getHighestLevelQualificLabel gives six entries, and highestLevelQualificVal pairs them with
     * an empty string and "1" to "5".
     */
    public static ArrayList<String> highestLevelQualificLabel;
    public static ArrayList<String> highestLevelQualificVal;
    public static ArrayList<String> businessEngagedInLabel;
    public static ArrayList<String> taxStructureTypeVal;
    /**
     * getBusinessAcLabel builds seven entries, and businessAcVal holds seven period strings.
     */
    public static ArrayList<String> businessAcLabel;
    public static ArrayList<String> salYourSelfLabel; // label for SALARY YOURSELF ....
    public static ArrayList<String> whyDoYouNeedListVal;

    public static ArrayList<String> ownHomeLabel;        // Labels for own Home is owned by you or parents ...
    public static ArrayList<String> premisiesLabel;

    public static ArrayList<String> supllierLabel;
    /**
     * getParent fills this list with the prompt and eight resources, nine entries, the same count
     * as parentVal.
     */
    public static ArrayList<String> parent;
    public static ArrayList<String> parentVal;

    /**
     * Built only in getData, six entries each; the label list opens with its own literal prompt
     * text instead of the shared resource.
     */
    public static ArrayList<String> ownershipExpLabel;
    public static ArrayList<String> ownershipExpVal;

    public static ArrayList<String> maritalStatlabel;

    /**
     * getBusinessbankLab builds fifteen entries, the prompt and b1 to b14, and businessbankVal
     * also holds fifteen.
     */
    public static ArrayList<String> businessbankLab;
    public static ArrayList<String> businessbankVal;

    /**
     * clientLabel has ten entries, the prompt and cln1 to cln9, matching the ten entries in
     * clientVal.
     */
    public static ArrayList<String> clientLabel;
    public static ArrayList<String> clientVal;
    /**
     * Both productCat lists have eighteen entries; in the value list index 0 holds a literal
     * caption instead of an empty string.
     */
    public static ArrayList<String> productCatLabel;
    public static ArrayList<String> productCatVal;
    public static ArrayList<String> businessTypeLabel;
    public static ArrayList<String> businessTypeVal;
    /**
     * The areaOfCountryBorn lists have five entries each; the value list holds an empty string and
     * then "1" to "4".
     */
    public static ArrayList<String> areaOfCountryBornLabel;
    public static ArrayList<String> areaOfCountryBornVal;
    /**
     * Both age lists are built in getData with seven entries, one of them the prompt read through
     * mContext.
     */
    public static ArrayList<String> ageLabel;
    public static ArrayList<String> ageVal;
    public static ArrayList<String> genderLabel;
    public static ArrayList<String> genderVal;

    /**
     * Four entries each and no select prompt in the label list; the value list instead puts a
     * caption text at index 0.
     */
    public static ArrayList<String> loanDurLabelList;
    public static ArrayList<String> loanDurVallist;


    /**
     * getLoancurrencyLabelList builds seven entries, and loancurrencyValueList holds an empty
     * string plus six currency codes.
     */
    public static ArrayList<String> loancurrencyLabelList;
    public static ArrayList<String> ownVehicleLabel;
    public static ArrayList<String> loancurrencyValueList;

    /**
     * The 272 values behind the country labels, with an empty string first; they mix hyphenated
     * forms and forms with spaces or commas, so a lookup has to match the exact string.
     */
    public static ArrayList<String> countryValue;

    public static ArrayList<String> businessEngagedInVal;

    public static ArrayList<String> businessAcVal;

    public static ArrayList<String> maritalStatVal;

    public static ArrayList<String> constructionMatVal;

    public static ArrayList<String> salYourSelfVal;

    /**
     * getSkills builds five entries, and skillsVal pairs them with an empty string and "1" to "4".
     */
    public static ArrayList<String> skills;
    public static ArrayList<String> skillsVal;
    public static ArrayList<String> ownHomeVal;
    public static ArrayList<String> ownVehicleVal;
    public static ArrayList<String> premisiesVal;

    /**
     * The childrenAge and sibling label lists, unlike the children list, have no select prompt,
     * and their value lists have no empty string at index 0.
     */
    public static ArrayList<String> childrenLabel;
    public static ArrayList<String> childrenVal;
    public static ArrayList<String> childrenAgeLabel;
    public static ArrayList<String> childrenAgeVal;

    public static ArrayList<String> siblingVal;
    public static ArrayList<String> siblingLabel;

    public static ArrayList<String> birthOrderLabel;
    public static ArrayList<String> birthOrderVal;

    public static ArrayList<String> supllierVal;

    /**
     * Built only in getData: a literal prompt and nine customer-count ranges, ten entries, with no
     * value list built beside it.
     */
    public static ArrayList<String> noCustomers;

    /**
     * Does no work; all state lives in static fields, so an instance carries nothing of its own.
     */
    public AppUtility() {

    }

    /**
     * Returns a fresh AppUtility after setting mContext and, when the context is non-null, running
     * getData, which replaces every list getData owns. Lists filled only by the getXxxLabel
     * methods are left alone and stay null until their getter runs. Each call rebuilds all of
     * getData's lists again, so a caller that kept an earlier list reference keeps the older copy.
     */
    public static AppUtility getInstance(Context context) {

        mContext = context;
        // With a null context getData is skipped, so the static lists keep what the last non-null
        // call left, or stay null on first use, while mContext is still overwritten with null.
        if (mContext != null) {
            getData(mContext);
        }
        // A new instance is made on every call and stored in classObj, replacing the earlier one.
        classObj = new AppUtility();

        return classObj;
    }


    /**
     * Like every label getter here, this allocates a new list, so repeated calls never pile up
     * duplicate entries, and then points the static field at it. The select prompt goes to index 0
     * and two resources follow. taxStructureTypeVal has the same three slots, so tpl2 at index 2
     * sits opposite "standard". A null context throws NullPointerException at the first
     * getResources call.
     */
    public static ArrayList<String> getTaxStructureTypeLabel(Context context) {
        taxStructureTypeLabel = new ArrayList<String>();
        taxStructureTypeLabel.add(context.getResources().getString(R.string.select));
        taxStructureTypeLabel.add(context.getResources().getString(R.string.tpl1));
        taxStructureTypeLabel.add(context.getResources().getString(R.string.tpl2));
        return taxStructureTypeLabel;
    }

    /**
     * Six entries: the prompt and hlq1 to hlq5. highestLevelQualificVal puts the digit k at index
     * k, so hlq3 at index 3 faces "3".
     */
    public static ArrayList<String> getHighestLevelQualificLabel(Context context) {
        highestLevelQualificLabel = new ArrayList<String>();
        highestLevelQualificLabel.add(context.getResources().getString(R.string.select));
        highestLevelQualificLabel.add(context.getResources().getString(R.string.hlq1));
        highestLevelQualificLabel.add(context.getResources().getString(R.string.hlq2));
        highestLevelQualificLabel.add(context.getResources().getString(R.string.hlq3));
        highestLevelQualificLabel.add(context.getResources().getString(R.string.hlq4));
        highestLevelQualificLabel.add(context.getResources().getString(R.string.hlq5));

        return highestLevelQualificLabel;
    }

    /**
     * Seven entries: the prompt and ld1 to ld6. loanDurationVal holds an empty string and "1" to
     * "6", so ld4 at index 4 faces "4". This list is separate from loanDurLabelList, which getData
     * fills through mContext.
     */
    public static ArrayList<String> getLoanDurationLabel(Context context) {
        loanDurationLabel = new ArrayList<String>();
        loanDurationLabel.add(context.getResources().getString(R.string.select));
        loanDurationLabel.add(context.getResources().getString(R.string.ld1));
        loanDurationLabel.add(context.getResources().getString(R.string.ld2));
        loanDurationLabel.add(context.getResources().getString(R.string.ld3));
        loanDurationLabel.add(context.getResources().getString(R.string.ld4));
        loanDurationLabel.add(context.getResources().getString(R.string.ld5));
        loanDurationLabel.add(context.getResources().getString(R.string.ld6));
        return loanDurationLabel;
    }


    /**
     * Seven entries: the prompt and sys1 to sys6. salYourSelfVal holds range texts at the same
     * indexes, so sys1 at index 1 faces "Below 50000" and sys6 at index 6 faces "more than
     * 500000".
     */
    public static ArrayList<String> getSalYourSelfLabel(Context context) {
        salYourSelfLabel = new ArrayList<String>();

        salYourSelfLabel.add(context.getResources().getString(R.string.select));
        salYourSelfLabel.add(context.getResources().getString(R.string.sys1));
        salYourSelfLabel.add(context.getResources().getString(R.string.sys2));
        salYourSelfLabel.add(context.getResources().getString(R.string.sys3));
        salYourSelfLabel.add(context.getResources().getString(R.string.sys4));
        salYourSelfLabel.add(context.getResources().getString(R.string.sys5));
        salYourSelfLabel.add(context.getResources().getString(R.string.sys6));
        return salYourSelfLabel;
    }


    /**
     * Three entries: the prompt, it1 and it2. inventoryTypeVal lines up as empty string,
     * "consumer", "industrial", so it2 at index 2 faces "industrial".
     */
    public static ArrayList<String> getInventoryTypeLabel(Context context) {
        inventoryTypeLabel = new ArrayList<String>();

        inventoryTypeLabel.add(context.getResources().getString(R.string.select));
        inventoryTypeLabel.add(context.getResources().getString(R.string.it1));
        inventoryTypeLabel.add(context.getResources().getString(R.string.it2));
        return inventoryTypeLabel;
    }


    /**
     * Three entries: the prompt, am1 and am2, opposite an empty string, "personal" and "business"
     * in assetmajorityVal.
     */
    public static ArrayList<String> getAssetmajorityLabel(Context context) {
        assetmajorityLabel = new ArrayList<String>();

        assetmajorityLabel.add(context.getResources().getString(R.string.select));
        assetmajorityLabel.add(context.getResources().getString(R.string.am1));
        assetmajorityLabel.add(context.getResources().getString(R.string.am2));
        return assetmajorityLabel;
    }


    /**
     * Six entries: the prompt and fl1 to fl5. feelLonelyVal gives fl1 "1", fl2 "1.5", fl3 "0.5",
     * fl4 "-1" and fl5 "-2", so the scores do not fall steadily with the index.
     */
    public static ArrayList<String> getFeelLonelyLabel(Context context) {
        feelLonelyLabel = new ArrayList<String>();

        feelLonelyLabel.add(context.getResources().getString(R.string.select));
        feelLonelyLabel.add(context.getResources().getString(R.string.fl1));
        feelLonelyLabel.add(context.getResources().getString(R.string.fl2));
        feelLonelyLabel.add(context.getResources().getString(R.string.fl3));
        feelLonelyLabel.add(context.getResources().getString(R.string.fl4));
        feelLonelyLabel.add(context.getResources().getString(R.string.fl5));
        return feelLonelyLabel;
    }


    /**
     * Six entries: the prompt and ga1 to ga5. getAwayWithStealVal runs from "2" at index 1 down to
     * "-2" at index 5, one step per index.
     */
    public static ArrayList<String> getGetAwayWithStealLabel(Context context) {
        getAwayWithStealLabel = new ArrayList<String>();

        getAwayWithStealLabel.add(context.getResources().getString(R.string.select));
        getAwayWithStealLabel.add(context.getResources().getString(R.string.ga1));
        getAwayWithStealLabel.add(context.getResources().getString(R.string.ga2));
        getAwayWithStealLabel.add(context.getResources().getString(R.string.ga3));
        getAwayWithStealLabel.add(context.getResources().getString(R.string.ga4));
        getAwayWithStealLabel.add(context.getResources().getString(R.string.ga5));
        return getAwayWithStealLabel;
    }


    /**
     * Four entries: the prompt and bp1 to bp3. businessProfitVal gives bp1 "0.25", bp2 "-1" and
     * bp3 "1"; because "0.25" is a decimal, Integer.parseInt on these values would throw
     * NumberFormatException, while Double.parseDouble reads them.
     */
    public static ArrayList<String> getBusinessProfitLabel(Context context) {
        businessProfitLabel = new ArrayList<String>();

        businessProfitLabel.add(context.getResources().getString(R.string.select));
        businessProfitLabel.add(context.getResources().getString(R.string.bp1));
        businessProfitLabel.add(context.getResources().getString(R.string.bp2));
        businessProfitLabel.add(context.getResources().getString(R.string.bp3));
        return businessProfitLabel;
    }


    /**
     * Six entries: the prompt and al1 to al5. advicelawyerVal puts "0" at index 1, so al1 faces
     * "0" and al5 faces "4".
     */
    public static ArrayList<String> getAdvicelawyerLabel(Context context) {
        advicelawyerLabel = new ArrayList<String>();

        advicelawyerLabel.add(context.getResources().getString(R.string.select));
        advicelawyerLabel.add(context.getResources().getString(R.string.al1));
        advicelawyerLabel.add(context.getResources().getString(R.string.al2));
        advicelawyerLabel.add(context.getResources().getString(R.string.al3));
        advicelawyerLabel.add(context.getResources().getString(R.string.al4));
        advicelawyerLabel.add(context.getResources().getString(R.string.al5));
        return advicelawyerLabel;
    }


    /**
     * Six entries, prompt then at1 to at5. adviceTaxVal is built near the end of getData with the
     * same offset, so at3 at index 3 faces "2".
     */
    public static ArrayList<String> getAdviceTaxLabel(Context context) {
        adviceTaxLabel = new ArrayList<String>();

        adviceTaxLabel.add(context.getResources().getString(R.string.select));

        adviceTaxLabel.add(context.getResources().getString(R.string.at1));
        adviceTaxLabel.add(context.getResources().getString(R.string.at2));
        adviceTaxLabel.add(context.getResources().getString(R.string.at3));
        adviceTaxLabel.add(context.getResources().getString(R.string.at4));
        adviceTaxLabel.add(context.getResources().getString(R.string.at5));
        return adviceTaxLabel;
    }


    /**
     * Six entries, prompt then ada1 to ada5. adviceAccVal holds an empty string and then "0" to
     * "4", so ada2 at index 2 faces "1".
     */
    public static ArrayList<String> getAdviceAccLabel(Context context) {
        adviceAccLabel = new ArrayList<String>();

        adviceAccLabel.add(context.getResources().getString(R.string.select));

        adviceAccLabel.add(context.getResources().getString(R.string.ada1));
        adviceAccLabel.add(context.getResources().getString(R.string.ada2));
        adviceAccLabel.add(context.getResources().getString(R.string.ada3));
        adviceAccLabel.add(context.getResources().getString(R.string.ada4));
        adviceAccLabel.add(context.getResources().getString(R.string.ada5));
        return adviceAccLabel;
    }


    /**
     * Nine entries: the prompt and pa1 to pa8. parentVal holds nine strings, so pa1 at index 1
     * faces "mother" and pa8 at index 8 faces "in-laws".
     */
    public static ArrayList<String> getParent(Context context) {
        parent = new ArrayList<String>();
        parent.add(context.getResources().getString(R.string.select));
        parent.add(context.getResources().getString(R.string.pa1));
        parent.add(context.getResources().getString(R.string.pa2));
        parent.add(context.getResources().getString(R.string.pa3));
        parent.add(context.getResources().getString(R.string.pa4));
        parent.add(context.getResources().getString(R.string.pa5));
        parent.add(context.getResources().getString(R.string.pa6));
        parent.add(context.getResources().getString(R.string.pa7));
        parent.add(context.getResources().getString(R.string.pa8));
        return parent;
    }


    /**
     * Five entries: the prompt and bo1 to bo4. birthOrderVal holds an empty string and then "1" to
     * "4", so bo2 at index 2 faces "2".
     */
    public static ArrayList<String> getBirthOrderLabel(Context context) {
        birthOrderLabel = new ArrayList<String>();
        birthOrderLabel.add(context.getResources().getString(R.string.select));
        birthOrderLabel.add(context.getResources().getString(R.string.bo1));
        birthOrderLabel.add(context.getResources().getString(R.string.bo2));
        birthOrderLabel.add(context.getResources().getString(R.string.bo3));
        birthOrderLabel.add(context.getResources().getString(R.string.bo4));
        return birthOrderLabel;
    }


    /**
     * Four entries: the prompt and chl1 to chl3, facing an empty string and "1" to "3" in
     * childrenVal.
     */
    public static ArrayList<String> getChildrenLabel(Context context) {
        childrenLabel = new ArrayList<String>();
        childrenLabel.add(context.getResources().getString(R.string.select));
        childrenLabel.add(context.getResources().getString(R.string.chl1));
        childrenLabel.add(context.getResources().getString(R.string.chl2));
        childrenLabel.add(context.getResources().getString(R.string.chl3));
        return childrenLabel;
    }


    /**
     * Five entries: the prompt and ohl1 to ohl4. ownHomeVal lines up as an empty string and then
     * "1" to "4", so ohl3 at index 3 faces "3".
     */
    public static ArrayList<String> getOwnHomeLabel(Context context) {
        ownHomeLabel = new ArrayList<>();
        ownHomeLabel.add(context.getResources().getString(R.string.select));
        ownHomeLabel.add(context.getResources().getString(R.string.ohl1));
        ownHomeLabel.add(context.getResources().getString(R.string.ohl2));
        ownHomeLabel.add(context.getResources().getString(R.string.ohl3));
        ownHomeLabel.add(context.getResources().getString(R.string.ohl4));
        return ownHomeLabel;
    }

    /**
     * Builds the prompt and ovh1 to ovh4, five entries in all, into a new list held by
     * ownVehicleLabel.
     */
    public static ArrayList<String> getOwnVehicleLabel(Context context) {
        ownVehicleLabel = new ArrayList<>();
        ownVehicleLabel.add(context.getResources().getString(R.string.select));
        ownVehicleLabel.add(context.getResources().getString(R.string.ovh1));
        ownVehicleLabel.add(context.getResources().getString(R.string.ovh2));
        ownVehicleLabel.add(context.getResources().getString(R.string.ovh3));
        ownVehicleLabel.add(context.getResources().getString(R.string.ovh4));
        return ownVehicleLabel;


    }

    /**
     * Seven entries: the prompt and ms1 to ms6. maritalStatVal holds an empty string and "1" to
     * "6", so ms5 at index 5 faces "5".
     */
    public static ArrayList<String> getMaritalStatlabel(Context context) {
        maritalStatlabel = new ArrayList<String>();
        maritalStatlabel.add(context.getResources().getString(R.string.select));
        maritalStatlabel.add(context.getResources().getString(R.string.ms1));
        maritalStatlabel.add(context.getResources().getString(R.string.ms2));
        maritalStatlabel.add(context.getResources().getString(R.string.ms3));
        maritalStatlabel.add(context.getResources().getString(R.string.ms4));
        maritalStatlabel.add(context.getResources().getString(R.string.ms5));
        maritalStatlabel.add(context.getResources().getString(R.string.ms6));
        return maritalStatlabel;
    }

    /**
     * Five entries: the prompt and ac1 to ac4, facing an empty string and "1" to "4" in
     * areaOfCountryBornVal.
     */
    public static ArrayList<String> getAreaOfCountryBornLabel(Context context) {
        areaOfCountryBornLabel = new ArrayList<>();
        areaOfCountryBornLabel.add(context.getResources().getString(R.string.select));
        areaOfCountryBornLabel.add(context.getResources().getString(R.string.ac1));
        areaOfCountryBornLabel.add(context.getResources().getString(R.string.ac2));
        areaOfCountryBornLabel.add(context.getResources().getString(R.string.ac3));
        areaOfCountryBornLabel.add(context.getResources().getString(R.string.ac4));
        return areaOfCountryBornLabel;
    }


    /**
     * Six entries: the prompt and cm1 to cm5. constructionMatVal gives cm1 "Steel" and cm5
     * "others" at the same indexes.
     */
    public static ArrayList<String> getConstructionMatLabel(Context context) {
        constructionMatLabel = new ArrayList<>();
        constructionMatLabel.add(context.getResources().getString(R.string.select));
        constructionMatLabel.add(context.getResources().getString(R.string.cm1));
        constructionMatLabel.add(context.getResources().getString(R.string.cm2));
        constructionMatLabel.add(context.getResources().getString(R.string.cm3));
        constructionMatLabel.add(context.getResources().getString(R.string.cm4));
        constructionMatLabel.add(context.getResources().getString(R.string.cm5));
        return constructionMatLabel;
    }


    /**
     * Seven entries: the prompt and lcl1 to lcl6. loancurrencyValueList gives lcl1 "cfa" at index
     * 1 and lcl6 "cent" at index 6.
     */
    public static ArrayList<String> getLoancurrencyLabelList(Context context) {
        loancurrencyLabelList = new ArrayList<>();
        loancurrencyLabelList.add(context.getResources().getString(R.string.select));
        loancurrencyLabelList.add(context.getResources().getString(R.string.lcl1));
        loancurrencyLabelList.add(context.getResources().getString(R.string.lcl2));
        loancurrencyLabelList.add(context.getResources().getString(R.string.lcl3));
        loancurrencyLabelList.add(context.getResources().getString(R.string.lcl4));
        loancurrencyLabelList.add(context.getResources().getString(R.string.lcl5));
        loancurrencyLabelList.add(context.getResources().getString(R.string.lcl6));
        return loancurrencyLabelList;
    }
    // Array for Gender .....

    public static ArrayList<String> getGenderLabel(Context context) {
        // Three entries: the prompt, gl1 and gl2, facing an empty string, "male" and "female" in
        // genderVal.
        genderLabel = new ArrayList<String>();
        genderLabel.add(context.getResources().getString(R.string.select));
        genderLabel.add(context.getResources().getString(R.string.gl1));
        genderLabel.add(context.getResources().getString(R.string.gl2));
        return genderLabel;
    }

    /**
     * Seven entries: the prompt and bac1 to bac6. businessAcVal gives bac1 "hourly" and bac6
     * "quarterly" at the same indexes.
     */
    public static ArrayList<String> getBusinessAcLabel(Context context) {
        businessAcLabel = new ArrayList<String>();

        businessAcLabel.add(context.getResources().getString(R.string.select));
        businessAcLabel.add(context.getResources().getString(R.string.bac1));
        businessAcLabel.add(context.getResources().getString(R.string.bac2));
        businessAcLabel.add(context.getResources().getString(R.string.bac3));
        businessAcLabel.add(context.getResources().getString(R.string.bac4));
        businessAcLabel.add(context.getResources().getString(R.string.bac5));
        businessAcLabel.add(context.getResources().getString(R.string.bac6));
        return businessAcLabel;
    }

    /**
     * Seven entries: the prompt and be1 to be6. businessEngagedInVal gives be1 "manufacturing" and
     * be6 "agriculture".
     */
    public static ArrayList<String> getBusinessEngagedInLabel(Context context) {
        businessEngagedInLabel = new ArrayList<String>();
        businessEngagedInLabel.add(context.getResources().getString(R.string.select));
        businessEngagedInLabel.add(context.getResources().getString(R.string.be1));
        businessEngagedInLabel.add(context.getResources().getString(R.string.be2));
        businessEngagedInLabel.add(context.getResources().getString(R.string.be3));
        businessEngagedInLabel.add(context.getResources().getString(R.string.be4));
        businessEngagedInLabel.add(context.getResources().getString(R.string.be5));
        businessEngagedInLabel.add(context.getResources().getString(R.string.be6));
        return businessEngagedInLabel;
    }


    /**
     * Seven entries: the prompt and spl1 to spl6. supllierVal holds hyphenated codes at the same
     * indexes, so spl4 at index 4 faces "wholesalers-asia".
     */
    public static ArrayList<String> getSupllierLabel(Context context) {
        supllierLabel = new ArrayList<String>();
        supllierLabel.add(context.getResources().getString(R.string.select));
        supllierLabel.add(context.getResources().getString(R.string.spl1));
        supllierLabel.add(context.getResources().getString(R.string.spl2));
        supllierLabel.add(context.getResources().getString(R.string.spl3));
        supllierLabel.add(context.getResources().getString(R.string.spl4));
        supllierLabel.add(context.getResources().getString(R.string.spl5));
        supllierLabel.add(context.getResources().getString(R.string.spl6));
        return supllierLabel;
    }


    /**
     * Eight entries: the prompt and pml1 to pml7. premisiesVal gives pml1 "shop-inside-market" and
     * pml7 "mixed-area".
     */
    public static ArrayList<String> getPremisiesLabel(Context context) {
        premisiesLabel = new ArrayList<String>();
        premisiesLabel.add(context.getResources().getString(R.string.select));
        premisiesLabel.add(context.getResources().getString(R.string.pml1));
        premisiesLabel.add(context.getResources().getString(R.string.pml2));
        premisiesLabel.add(context.getResources().getString(R.string.pml3));
        premisiesLabel.add(context.getResources().getString(R.string.pml4));
        premisiesLabel.add(context.getResources().getString(R.string.pml5));
        premisiesLabel.add(context.getResources().getString(R.string.pml6));
        premisiesLabel.add(context.getResources().getString(R.string.pml7));
        return premisiesLabel;
    }

    /**
     * Fifteen entries: the prompt and b1 to b14, the longest list here after the country and
     * product lists. businessbankVal holds fifteen strings, so bk index k from 1 to 14 faces the
     * k-th name after its empty string.
     */
    public static ArrayList<String> getBusinessbankLab(Context context) {
        businessbankLab = new ArrayList<String>();
        businessbankLab.add(context.getResources().getString(R.string.select));
        businessbankLab.add(context.getResources().getString(R.string.b1));
        businessbankLab.add(context.getResources().getString(R.string.b2));
        businessbankLab.add(context.getResources().getString(R.string.b3));
        businessbankLab.add(context.getResources().getString(R.string.b4));
        businessbankLab.add(context.getResources().getString(R.string.b5));
        businessbankLab.add(context.getResources().getString(R.string.b6));
        businessbankLab.add(context.getResources().getString(R.string.b7));
        businessbankLab.add(context.getResources().getString(R.string.b8));
        businessbankLab.add(context.getResources().getString(R.string.b9));
        businessbankLab.add(context.getResources().getString(R.string.b10));
        businessbankLab.add(context.getResources().getString(R.string.b11));
        businessbankLab.add(context.getResources().getString(R.string.b12));
        businessbankLab.add(context.getResources().getString(R.string.b13));
        businessbankLab.add(context.getResources().getString(R.string.b14));
        return businessbankLab;
    }

    /**
     * Ten entries: the prompt and cln1 to cln9. clientVal holds identifiers at the same indexes,
     * so cln3 at index 3 faces "govtDept".
     */
    public static ArrayList<String> getClientLabel(Context context) {
        clientLabel = new ArrayList<String>();
        clientLabel.add(context.getResources().getString(R.string.select));
        clientLabel.add(context.getResources().getString(R.string.cln1));
        clientLabel.add(context.getResources().getString(R.string.cln2));
        clientLabel.add(context.getResources().getString(R.string.cln3));
        clientLabel.add(context.getResources().getString(R.string.cln4));
        clientLabel.add(context.getResources().getString(R.string.cln5));
        clientLabel.add(context.getResources().getString(R.string.cln6));
        clientLabel.add(context.getResources().getString(R.string.cln7));
        clientLabel.add(context.getResources().getString(R.string.cln8));
        clientLabel.add(context.getResources().getString(R.string.cln9));
        return clientLabel;
    }


    /**
     * Five entries: the prompt and skl1 to skl4, facing an empty string and "1" to "4" in
     * skillsVal, which getData allocates and fills at its end.
     */
    public static ArrayList<String> getSkills(Context context) {
        skills = new ArrayList<String>();

        skills.add(context.getResources().getString(R.string.select));
        skills.add(context.getResources().getString(R.string.skl1));
        skills.add(context.getResources().getString(R.string.skl2));
        skills.add(context.getResources().getString(R.string.skl3));
        skills.add(context.getResources().getString(R.string.skl4));
        return skills;
    }

    /**
     * Six entries: the prompt and fll1 to fll5. fundValue gives fll1 "inventory" and fll5 "rent".
     */
    public static ArrayList<String> getFundsLabel(Context context) {
        fundsLabel = new ArrayList<String>();

        fundsLabel.add(context.getResources().getString(R.string.select));
        fundsLabel.add(context.getResources().getString(R.string.fll1));
        fundsLabel.add(context.getResources().getString(R.string.fll2));
        fundsLabel.add(context.getResources().getString(R.string.fll3));
        fundsLabel.add(context.getResources().getString(R.string.fll4));
        fundsLabel.add(context.getResources().getString(R.string.fll5));

        return fundsLabel;
    }


    /**
     * Fills every value list and the literal or bulk label lists. It first allocates many of them
     * as new lists, then appends to each; the rest are allocated just before they are filled
     * further down. Because every list is new, a second call replaces the contents and never
     * doubles them. All resource reads go through mContext, not the context argument, so mContext
     * must be set; a direct call while it is null throws NullPointerException at the first
     * resource read, after the earlier lists have already been replaced.
     */
    public static void getData(Context context) {

        // Allocating these lists first matters because every later step only appends; reusing old
        // lists would add a second copy of each entry on a repeat call.
        managingEmployeeVal = new ArrayList<String>();

        businessOparetedlabel = new ArrayList<String>();
        honestPeopleLabel = new ArrayList<String>();
        managingEmployeeLabel = new ArrayList<String>();
        honestPeopleVal = new ArrayList<String>();
        businessOparetedVal = new ArrayList<String>();

        cheatedGovtLabel = new ArrayList<String>();
        cheatedGovtVal = new ArrayList<String>();
        gotothepartyLabel = new ArrayList<String>();

        getAwayWithStealVal = new ArrayList<String>();
        feelLonelyVal = new ArrayList<String>();
        gotothepartyVal = new ArrayList<String>();

        businessProfitVal = new ArrayList<String>();
        dontLikeYouLabel = new ArrayList<String>();
        inventoryTypeVal = new ArrayList<String>();
        dontLikeYouVal = new ArrayList<String>();

        assetmajorityVal = new ArrayList<String>();

        businessFoundedVal = new ArrayList<String>();
        loanDurationVal = new ArrayList<String>();
        industryVal = new ArrayList<String>();
        advicelawyerVal = new ArrayList<String>();
        supllierVal = new ArrayList<String>();
        premisiesVal = new ArrayList<String>();
        ageVal = new ArrayList<String>();
        businessFoundedLabel = new ArrayList<String>();
        ageLabel = new ArrayList<String>();
        adviceAccVal = new ArrayList<String>();
        genderVal = new ArrayList<String>();
        maritalStatVal = new ArrayList<String>();
        constructionMatVal = new ArrayList<String>();
        salYourSelfVal = new ArrayList<String>();
        areaOfCountryBornVal = new ArrayList<String>();
        ownHomeVal = new ArrayList<String>();
        ownVehicleVal = new ArrayList<String>();
        childrenVal = new ArrayList<String>();
        childrenAgeVal = new ArrayList<String>();
        siblingVal = new ArrayList<String>();
        birthOrderVal = new ArrayList<>();
        whyDoYouNeedListVal = new ArrayList<String>();
        productCatVal = new ArrayList<String>();
        businessTypeVal = new ArrayList<String>();
        langValue = new ArrayList<String>();

        loanDurLabelList = new ArrayList<String>();
        loanDurVallist = new ArrayList<String>();


        /*** To calculate Why do you category of Business***/

        whyDoYouNeedListVal.add("");
        // Six entries line up with getWhyDoYouNeedListLabel, whose resources start at whl2, so
        // whl2 at index 1 faces "Inventory Import International" and whl6 at index 5 faces
        // "Working capital".
        whyDoYouNeedListVal.add("Inventory Import International");
        whyDoYouNeedListVal.add("inventory purchase domestic");
        whyDoYouNeedListVal.add("Improvements to business locations");
        whyDoYouNeedListVal.add("Equipment purchase");
        whyDoYouNeedListVal.add("Working capital");


        /** product Category **/

        productCatVal.add("Product Category");
        // Index 0 holds a caption text, not an empty string, so the slot facing the prompt is not
        // blank here. With 18 entries it lines up with getProductCatLabel: pc1 at index 1 faces
        // "food-and-beverage", and pc17 at index 17 faces "other".
        productCatVal.add("food-and-beverage");
        productCatVal.add("second-hand-goods-but-not-clothing");
        productCatVal.add("car");
        productCatVal.add("motorbikes");
        productCatVal.add("supermarkets");
        productCatVal.add("autoparts");
        productCatVal.add("construction-supplies");
        productCatVal.add("hardware");
        productCatVal.add("medicine-and-health-product");
        productCatVal.add("women-clothing-new");
        productCatVal.add("men-clothing-new");
        productCatVal.add("children-clothing-new");
        productCatVal.add("clothing-used");
        productCatVal.add("school-supplies");
        productCatVal.add("computer-supplies");
        productCatVal.add("mobile-phone");
        productCatVal.add("other");

        /*---**** BUSINESS TYPE ************---*/
        businessTypeVal.add("");
        // Seven entries against getBusinessTypeLabel's prompt plus btl2 to btl7, so btl2 at index
        // 1 faces "importer" and btl7 at index 6 faces "Other". Capitalisation differs between
        // entries, so string matches must be exact.
        businessTypeVal.add("importer");
        businessTypeVal.add("importer-and-wholesaler");
        businessTypeVal.add("wholesaler");
        businessTypeVal.add("Retail");
        businessTypeVal.add("Services");
        businessTypeVal.add("Other");

        // No empty string first, since getLangLabel adds no prompt; index 0 is "french" in both
        // lists.
        langValue.add("french");
        langValue.add("english");


        // The first resource read in getData, through mContext. It adds four entries, ldl1 to
        // ldl4, and no select prompt, so ldl1 sits at index 0 opposite the caption that
        // loanDurVallist holds there.
        loanDurLabelList.add(mContext.getResources().getString(R.string.ldl1));
        loanDurLabelList.add(mContext.getResources().getString(R.string.ldl2));
        loanDurLabelList.add(mContext.getResources().getString(R.string.ldl3));
        loanDurLabelList.add(mContext.getResources().getString(R.string.ldl4));


        // Index 0 is a caption, and indexes 1 to 3 hold "3", "6" and "12", so ldl2 faces "3" and
        // ldl4 faces "12".
        loanDurVallist.add("Loan Duration");
        loanDurVallist.add("3");
        loanDurVallist.add("6");
        loanDurVallist.add("12");


        // Five entries, an empty string then "1" to "4", matching getBirthOrderLabel's five slots.
        birthOrderVal.add("");
        birthOrderVal.add("1");
        birthOrderVal.add("2");
        birthOrderVal.add("3");
        birthOrderVal.add("4");


        /*----  cut-off for sibling question*********/

        siblingVal.add("1");
        siblingVal.add("2");
        siblingVal.add("3");
        siblingVal.add("4");

        /** cut Off for age of children****/
        childrenAgeVal.add("1");
        childrenAgeVal.add("2");
        childrenAgeVal.add("3");
        childrenAgeVal.add("4");
        childrenAgeVal.add("5");
        childrenAgeVal.add("6");


        /** cut Off for Total Children ***/

        childrenVal.add("");
        childrenVal.add("1");
        childrenVal.add("2");
        childrenVal.add("3");


        ownVehicleVal.add("");
        ownVehicleVal.add("1");
        ownVehicleVal.add("2");
        ownVehicleVal.add("3");
        ownVehicleVal.add("4");
        ownVehicleVal.add("5");


        // Five entries in step with getOwnHomeLabel; the digit at index k is k for k from 1 to 4.
        ownHomeVal.add("");
        ownHomeVal.add("1");
        ownHomeVal.add("2");
        ownHomeVal.add("3");
        ownHomeVal.add("4");


        /** Value for area of country born ...**/
        areaOfCountryBornVal.add("");
        areaOfCountryBornVal.add("1");
        areaOfCountryBornVal.add("2");
        areaOfCountryBornVal.add("3");
        areaOfCountryBornVal.add("4");

        /*---**************** Value array for salary livelihood ***********------ */
        salYourSelfVal.add("");
        salYourSelfVal.add("Below 50000");
        salYourSelfVal.add("50000-85000");
        salYourSelfVal.add("85000-150000");
        salYourSelfVal.add("150000-300000");
        salYourSelfVal.add("300000-500000");
        salYourSelfVal.add("more than 500000");

        // Six entries in step with getConstructionMatLabel; cm4 at index 4 faces "Open air stall".
        constructionMatVal.add("");
        constructionMatVal.add("Steel");
        constructionMatVal.add("Concrete");
        constructionMatVal.add("Wood");
        constructionMatVal.add("Open air stall");
        constructionMatVal.add("others");

        // Seven entries, an empty string and "1" to "6", in step with getMaritalStatlabel.
        maritalStatVal.add("");
        maritalStatVal.add("1");
        maritalStatVal.add("2");
        maritalStatVal.add("3");
        maritalStatVal.add("4");
        maritalStatVal.add("5");
        maritalStatVal.add("6");

        // Three entries in step with getGenderLabel: gl1 at index 1 faces "male" and gl2 at index
        // 2 faces "female".
        genderVal.add("");
        genderVal.add("male");
        genderVal.add("female");

        // Only the prompt comes from resources; the six bands are literal text, so unlike the
        // resource-based labels they read the same in every locale. ageVal pairs them one for one:
        // "18-24" at index 1 faces "1" and "60+" at index 6 faces "6".
        ageLabel.add(mContext.getResources().getString(R.string.select));
        ageLabel.add("18-24");
        ageLabel.add("25-32");
        ageLabel.add("33-40");
        ageLabel.add("41-50");
        ageLabel.add("50-60");
        ageLabel.add("60+");

        ageVal.add("");
        ageVal.add("1");
        ageVal.add("2");
        ageVal.add("3");
        ageVal.add("4");
        ageVal.add("5");
        ageVal.add("6");


        //------------- Currency Type-------------

        loancurrencyValueList = new ArrayList<String>();

        loancurrencyValueList.add("");
        loancurrencyValueList.add("cfa");
        loancurrencyValueList.add("usd");
        loancurrencyValueList.add("gbp");
        loancurrencyValueList.add("euro");
        loancurrencyValueList.add("pound");
        loancurrencyValueList.add("cent");


        // Eight hyphenated codes, including the empty string first, in step with
        // getPremisiesLabel; pml3 at index 3 faces "multi-story-building-in-market".
        premisiesVal.add("");
        premisiesVal.add("shop-inside-market");
        premisiesVal.add("stall-inside-market");
        premisiesVal.add("multi-story-building-in-market");
        premisiesVal.add("independent-location-outside-market");
        premisiesVal.add("office-building");
        premisiesVal.add("warehouse-space");
        premisiesVal.add("mixed-area");


        // Seven entries in step with getSupllierLabel; spl1 at index 1 faces "manufacturers-asia".
        supllierVal.add("");
        supllierVal.add("manufacturers-asia");
        supllierVal.add("manufacturers-africa");
        supllierVal.add("manufacturers-other-continents");
        supllierVal.add("wholesalers-asia");
        supllierVal.add("wholesalers-africa");
        supllierVal.add("wholesalers-middle-east");

        /*--- CODE FOR VALUES TO industry  TO calculate weight age ---*/
        industryVal.add("");
        industryVal.add("importer");
        industryVal.add("importer-and-wholesaler");
        industryVal.add("wholesaler-only");
        industryVal.add("retail");
        industryVal.add("services");
        industryVal.add("manufacturing");
        industryVal.add("distribution");
        industryVal.add("logistics");
        industryVal.add("hospitality-food");
        industryVal.add("hospitality-lodging");

        /***-- loan Duration cut Off for Misc section **--*/
        loanDurationVal.add("");
        loanDurationVal.add("1");
        loanDurationVal.add("2");
        loanDurationVal.add("3");
        loanDurationVal.add("4");
        loanDurationVal.add("5");
        loanDurationVal.add("6");

        //--** assets majority personal or business *****------

        assetmajorityVal.add("");
        assetmajorityVal.add("personal");
        assetmajorityVal.add("business");

        // Three entries in step with getInventoryTypeLabel.
        inventoryTypeVal.add("");
        inventoryTypeVal.add("consumer");
        inventoryTypeVal.add("industrial");

        /***** Business Profit ********/

        businessProfitVal.add("");
        businessProfitVal.add("0.25");
        businessProfitVal.add("-1");
        businessProfitVal.add("1");


        /******- PERSON INTERVIEWED VALUE **********/

        dontLikeYouLabel.add("0 to 2");
        dontLikeYouLabel.add("3 to 6");
        dontLikeYouLabel.add("7 to 12");
        dontLikeYouLabel.add("13 to 20");
        dontLikeYouLabel.add("20+");

        // dontlikeYouVal

        dontLikeYouVal.add("3");
        dontLikeYouVal.add("2");
        dontLikeYouVal.add("0");
        dontLikeYouVal.add("-1");
        dontLikeYouVal.add("-2");

        // Six entries in step with getFeelLonelyLabel; the values go "1", "1.5", "0.5", "-1", "-2"
        // from index 1, so index 2 holds the highest score.
        feelLonelyVal.add("");
        feelLonelyVal.add("1");
        feelLonelyVal.add("1.5");
        feelLonelyVal.add("0.5");
        feelLonelyVal.add("-1");
        feelLonelyVal.add("-2");


        // Six literal counts with no prompt; index 5 holds the text "More than 4" rather than a
        // digit, so parsing these labels as numbers would fail on it.
        gotothepartyLabel.add("0");
        gotothepartyLabel.add("1");
        gotothepartyLabel.add("2");
        gotothepartyLabel.add("3");
        gotothepartyLabel.add("4");
        gotothepartyLabel.add("More than 4");

        // goto the party

        gotothepartyVal.add("2");
        gotothepartyVal.add("1");
        gotothepartyVal.add("-1");
        gotothepartyVal.add("-2");
        gotothepartyVal.add("-3");
        gotothepartyVal.add("-8");

        // Six entries in step with getGetAwayWithStealLabel, falling by one from "2" at index 1 to
        // "-2" at index 5.
        getAwayWithStealVal.add("");
        getAwayWithStealVal.add("2");
        getAwayWithStealVal.add("1");
        getAwayWithStealVal.add("0");
        getAwayWithStealVal.add("-1");
        getAwayWithStealVal.add("-2");


        /*** Start code for cheated on government by Tax    ***/


        cheatedGovtLabel.add("Under 15");
        cheatedGovtLabel.add("15 to 30");
        cheatedGovtLabel.add("30 to 45");
        cheatedGovtLabel.add("45 to 65");
        cheatedGovtLabel.add("65 to 85");
        cheatedGovtLabel.add("85 to 100");

        // Rises by one per band: "Under 15" at index 0 faces "-1" and "85 to 100" at index 5 faces
        // "4".
        cheatedGovtVal.add("-1");
        cheatedGovtVal.add("0");
        cheatedGovtVal.add("1");
        cheatedGovtVal.add("2");
        cheatedGovtVal.add("3");
        cheatedGovtVal.add("4");


      /*--- End  code for cheated on government by Tax    ***/


      /* Honest PERSONALITY SCALE  */

        honestPeopleLabel.add(mContext.getResources().getString(R.string.select));
        honestPeopleLabel.add("Under 15");
        honestPeopleLabel.add("15 to 30");
        honestPeopleLabel.add("30 to 45");
        honestPeopleLabel.add("45 to 65");
        honestPeopleLabel.add("65 to 85");
        honestPeopleLabel.add("85 to 100");

        // With the prompt slot at index 0, "Under 15" at index 1 faces "-1", "45 to 65" at index 4
        // faces "1.5", and "85 to 100" at index 6 faces "3".
        honestPeopleVal.add("");
        honestPeopleVal.add("-1");
        honestPeopleVal.add("0");
        honestPeopleVal.add("1");
        honestPeopleVal.add("1.5");
        honestPeopleVal.add("2");
        honestPeopleVal.add("3");

     /*---- Honest Personality scale completed-----------*/

     /* ManagingEmployee */

        managingEmployeeLabel.add(mContext.getResources().getString(R.string.select));
        managingEmployeeLabel.add("0 to 3");
        managingEmployeeLabel.add("4 to 6");
        managingEmployeeLabel.add("7 to 10");
        managingEmployeeLabel.add("10 to 15");
        managingEmployeeLabel.add("15+");

        // One step per band: "0 to 3" at index 1 faces "1" and "15+" at index 5 faces "5".
        managingEmployeeVal.add("");
        managingEmployeeVal.add("1");
        managingEmployeeVal.add("2");
        managingEmployeeVal.add("3");
        managingEmployeeVal.add("4");
        managingEmployeeVal.add("5");

       /*----Managing Employee CODE COMPLETED  **---*/

       /***  Business Operated under this Name ***/

        businessOparetedlabel.add(mContext.getResources().getString(R.string.select));
        businessOparetedlabel.add("0");
        businessOparetedlabel.add("1");
        businessOparetedlabel.add("2");
        businessOparetedlabel.add("3");
        businessOparetedlabel.add("4");
        businessOparetedlabel.add("5");


        businessOparetedVal.add("");
        businessOparetedVal.add("0");
        businessOparetedVal.add("1");
        businessOparetedVal.add("2");
        businessOparetedVal.add("3");
        businessOparetedVal.add("4");
        businessOparetedVal.add("5");


      /*--- Code for Business founded *****/

        businessFoundedLabel.add(mContext.getResources().getString(R.string.select));
        businessFoundedLabel.add("0");
        businessFoundedLabel.add("1");
        businessFoundedLabel.add("2");
        businessFoundedLabel.add("3");
        businessFoundedLabel.add("4");
        businessFoundedLabel.add("5");


        businessFoundedVal.add("");
        businessFoundedVal.add("0");
        businessFoundedVal.add("1");
        businessFoundedVal.add("2");
        businessFoundedVal.add("3");
        businessFoundedVal.add("4");
        businessFoundedVal.add("5");

       /*---------- ADVICE LAWYER BUSINESSMAN-- Start---***/

        advicelawyerVal.add("");
        advicelawyerVal.add("0");
        advicelawyerVal.add("1");
        advicelawyerVal.add("2");
        advicelawyerVal.add("3");
        advicelawyerVal.add("4");


      /*---------- ADVICE  Accountant BUSINESSMAN-- Start---***/

        adviceAccVal.add("");
        adviceAccVal.add("0");
        adviceAccVal.add("1");
        adviceAccVal.add("2");
        adviceAccVal.add("3");
        adviceAccVal.add("4");


            /* --***************** cut off value for age of children***/
        childrenAgeLabel = new ArrayList<String>();
        childrenAgeLabel.add(mContext.getResources().getString(R.string.age1));
        childrenAgeLabel.add(mContext.getResources().getString(R.string.age2));
        childrenAgeLabel.add(mContext.getResources().getString(R.string.age3));
        childrenAgeLabel.add(mContext.getResources().getString(R.string.age4));
        childrenAgeLabel.add(mContext.getResources().getString(R.string.age5));
        childrenAgeLabel.add(mContext.getResources().getString(R.string.age6));

            /* --***************** labels for siblings ***/
        siblingLabel = new ArrayList<String>();
        siblingLabel.add(mContext.getResources().getString(R.string.sib1));
        siblingLabel.add(mContext.getResources().getString(R.string.sib2));
        siblingLabel.add(mContext.getResources().getString(R.string.sib3));
        siblingLabel.add(mContext.getResources().getString(R.string.sib4));

        //  adviceTaxVal;
        adviceTaxVal = new ArrayList<String>();
        adviceTaxVal.add("");
        adviceTaxVal.add("0");
        adviceTaxVal.add("1");
        adviceTaxVal.add("2");
        adviceTaxVal.add("3");
        adviceTaxVal.add("4");

             /* --**** cut-off val for Highest level of qualification**-*/


        highestLevelQualificVal = new ArrayList<String>();
        highestLevelQualificVal.add("");
        highestLevelQualificVal.add("1");
        highestLevelQualificVal.add("2");
        highestLevelQualificVal.add("3");
        highestLevelQualificVal.add("4");
        highestLevelQualificVal.add("5");

                 /* --**** cut-off val for speak skills efficiently***-*/

        skillsVal = new ArrayList<String>();
        skillsVal.add("");
        skillsVal.add("1");
        skillsVal.add("2");
        skillsVal.add("3");
        skillsVal.add("4");

                 /* --**** own goods or fund from**-*/

        fundValue = new ArrayList<String>();
        fundValue.add("");
        fundValue.add("inventory");
        fundValue.add("equipment");
        fundValue.add("loss-coverage");
        fundValue.add("investment");
        fundValue.add("rent");

        // Seven entries in step with getBusinessEngagedInLabel; be3 at index 3 faces "wholesaler"
        // and be5 faces "importer".
        businessEngagedInVal = new ArrayList<String>();
        businessEngagedInVal.add("");
        businessEngagedInVal.add("manufacturing");
        businessEngagedInVal.add("transportation");
        businessEngagedInVal.add("wholesaler");
        businessEngagedInVal.add("service");
        businessEngagedInVal.add("importer");
        businessEngagedInVal.add("agriculture");


        /*** TAX Structure of business type ***/

        taxStructureTypeVal = new ArrayList<String>();
        taxStructureTypeVal.add("");
        taxStructureTypeVal.add("simple"); // simple
        taxStructureTypeVal.add("standard"); // standard

        // Seven entries in step with getBusinessAcLabel; bac5 at index 5 faces
        // "less-than-3-months", a hyphenated form unlike the single words around it.
        businessAcVal = new ArrayList<String>();
        businessAcVal.add("");
        businessAcVal.add("hourly"); // hourly
        businessAcVal.add("daily"); // daily
        businessAcVal.add("weekly"); // weekly
        businessAcVal.add("monthly"); // monthly
        businessAcVal.add("less-than-3-months"); // 3 months
        businessAcVal.add("quarterly"); // quarterly


        // Nine entries in step with getParent: pa1 faces "mother" and pa7 faces "cousins".
        parentVal = new ArrayList<String>();
        parentVal.add("");
        parentVal.add("mother");
        parentVal.add("father");
        parentVal.add("brother");
        parentVal.add("sister");
        parentVal.add("son");
        parentVal.add("daughter");
        parentVal.add("cousins");
        parentVal.add("in-laws");


        // Six entries, an empty string and "1" to "5", lined up with ownershipExpLabel built next.
        ownershipExpVal = new ArrayList<String>();
        ownershipExpVal.add("");
        ownershipExpVal.add("1");
        ownershipExpVal.add("2");
        ownershipExpVal.add("3");
        ownershipExpVal.add("4");
        ownershipExpVal.add("5");

        /*** ownership  Experience label***/
        ownershipExpLabel = new ArrayList<String>();
        ownershipExpLabel.add("-Select-");
        ownershipExpLabel.add("0 to 3");
        ownershipExpLabel.add("4 to 6");
        ownershipExpLabel.add("7 to 10");
        ownershipExpLabel.add("10 to 15");
        ownershipExpLabel.add("15+");

        /**** value for country ****/
        countryValue = new ArrayList<String>();
        countryValue.add("");
        countryValue.add("Abkhazia");
        countryValue.add("Afghanistan");
        countryValue.add("Aland Islands");
        countryValue.add("Albania");
        countryValue.add("Algeria");
        countryValue.add("American Samoa");
        countryValue.add("Andorra");
        countryValue.add("Angola");
        countryValue.add("Anguilla");
        countryValue.add("Antigua and Barbuda");
        countryValue.add("Argentina");
        countryValue.add("Armenia");
        countryValue.add("Aruba");
        countryValue.add("Ascension");
        countryValue.add("Australia");
        countryValue.add("Australian-External-Territories");
        countryValue.add("Austria");
        countryValue.add("Azerbaijan");
        countryValue.add("Bahamas");
        countryValue.add("Bahrain");
        countryValue.add("Bangladesh");
        countryValue.add("Barbados");
        countryValue.add("Barbuda");
        countryValue.add("Belarus");
        countryValue.add("Belgium");
        countryValue.add("Belize");
        countryValue.add("Benin");
        countryValue.add("Bermuda");
        countryValue.add("Bhutan");
        countryValue.add("Bolivia");
        countryValue.add("Bonaire");
        countryValue.add("Bosnia-And-Herzegovina");
        countryValue.add("Botswana");
        countryValue.add("Brazil");
        countryValue.add("British-Indian-Ocean-Territory");
        countryValue.add("British-Virgin-Islands");
        countryValue.add("Brunei-Darussalam");
        countryValue.add("Bulgaria");
        countryValue.add("Burkina-Faso");
        countryValue.add("Burma");
        countryValue.add("Burundi");
        countryValue.add("Cambodia");
        countryValue.add("Cameroon");
        countryValue.add("Canada");
        countryValue.add("Cape-Verde");
        countryValue.add("Caribbean-Netherlands");
        countryValue.add("Cayman-Islands");
        countryValue.add("Central-African-Republic");
        countryValue.add("Chad");
        countryValue.add("Chatham-Island,-New-Zealand");
        countryValue.add("Chile");
        countryValue.add("China");
        countryValue.add("Christmas-Island");
        countryValue.add("Cocos-(keeling)-Islands");
        countryValue.add("Colombia");
        countryValue.add("Comoros");
        countryValue.add("Congo");
        countryValue.add("Congo-The-Democratic-Republic-Of-The(Zaire)");
        countryValue.add("Cook-Islands");
        countryValue.add("Costa-Rica");
        countryValue.add("Cote-d'ivoire");
        countryValue.add("Croatia");
        countryValue.add("Cuba");
        countryValue.add("Guantanamo-Bay-Cuba");
        countryValue.add("Curacao");
        countryValue.add("Cyprus");
        countryValue.add("Czech-Republic");
        countryValue.add("Denmark");
        countryValue.add("Djibouti");
        countryValue.add("Dominica");
        countryValue.add("Dominican-Republic");
        countryValue.add("East-Timor");
        countryValue.add("Easter-Island");
        countryValue.add("Ecuador");
        countryValue.add("Egypt");
        countryValue.add("El-Salvador");
        countryValue.add("Ellipso-(Mobile-Satellite-service)");
        countryValue.add("EMSAT-(Mobile-Satellite-service)");
        countryValue.add("Equatorial-Guinea");
        countryValue.add("Eritrea");
        countryValue.add("Estonia");
        countryValue.add("Ethiopia");
        countryValue.add("Falkland-Islands");
        countryValue.add("Faroe-Islands");
        countryValue.add("Fiji");
        countryValue.add("Finland");
        countryValue.add("France");
        countryValue.add("French-Antilles");
        countryValue.add("French-Guiana");
        countryValue.add("French-Polynesia");
        countryValue.add("Gabon");
        countryValue.add("Gambia");
        countryValue.add("Georgia");
        countryValue.add("Germany");
        countryValue.add("Ghana");
        countryValue.add("Gibraltar");
        countryValue.add("Global-Mobile-Satellite-System-(GMSS)");
        countryValue.add("Globalstar-(Mobile-Satellite-Service)");
        countryValue.add("Greece");
        countryValue.add("Greenland");
        countryValue.add("Grenada");
        countryValue.add("Guadeloupe");
        countryValue.add("Guam");
        countryValue.add("Guatemala");
        countryValue.add("Guernsey");
        countryValue.add("Guinea");
        countryValue.add("Guinea-bissau");
        countryValue.add("Guyana");
        countryValue.add("Haiti");
        countryValue.add("Honduras");
        countryValue.add("Hong Kong");
        countryValue.add("Hungary");
        countryValue.add("Iceland");
        countryValue.add("ICO-Global-(Mobile-Satellite-Service)");
        countryValue.add("India");
        countryValue.add("Indonesia");
        countryValue.add("Inmarsat-SNAC");
        countryValue.add("International-Freephone-Service");
        countryValue.add("International-Shared-Cost-Service-(ISCS)");
        countryValue.add("Iran");
        countryValue.add("Iraq");
        countryValue.add("Ireland");
        countryValue.add("Iridium-(Mobile-Satellite-service)");
        countryValue.add("Isle-Of-Man");
        countryValue.add("Israel");
        countryValue.add("Italy");
        countryValue.add("Jamaica");
        countryValue.add("Jan Mayen");
        countryValue.add("Japan");
        countryValue.add("Jersey");
        countryValue.add("Jordan");
        countryValue.add("Kazakhstan");
        countryValue.add("Kenya");
        countryValue.add("Kiribati");
        countryValue.add("Korea, North");
        countryValue.add("Korea, South");
        countryValue.add("Kuwait");
        countryValue.add("Kyrgyzstan");
        countryValue.add("Laos");
        countryValue.add("Latvia");
        countryValue.add("Lebanon");
        countryValue.add("Lesotho");
        countryValue.add("Liberia");
        countryValue.add("Libya");
        countryValue.add("Liechtenstein");
        countryValue.add("Lithuania");
        countryValue.add("Luxembourg");
        countryValue.add("Macao");
        countryValue.add("Macedonia");
        countryValue.add("Madagascar");
        countryValue.add("Malawi");
        countryValue.add("Malaysia");
        countryValue.add("Maldives");
        countryValue.add("Mali");
        countryValue.add("Malta");
        countryValue.add("Marshall-Islands");
        countryValue.add("Martinique");
        countryValue.add("Mauritania");
        countryValue.add("Mauritius");
        countryValue.add("Mayotte");
        countryValue.add("Mexico");
        countryValue.add("Micronesia-Federated-States-Of");
        countryValue.add("Midway-Island, USA");
        countryValue.add("Moldova");
        countryValue.add("Monaco");
        countryValue.add("Mongolia");
        countryValue.add("Montenegro");
        countryValue.add("Montserrat");
        countryValue.add("Morocco");
        countryValue.add("Mozambique");
        countryValue.add("Namibia");
        countryValue.add("Nauru");
        countryValue.add("Nepal");
        countryValue.add("Netherlands");
        countryValue.add("Nevis");
        countryValue.add("New-Caledonia");
        countryValue.add("New-Zealand");
        countryValue.add("Nicaragua");
        countryValue.add("Niger");
        countryValue.add("Nigeria");
        countryValue.add("Niue");
        countryValue.add("Norfolk-Island");
        countryValue.add("Northern-Mariana-Islands");
        countryValue.add("Norway");
        countryValue.add("Oman");
        countryValue.add("Pakistan");
        countryValue.add("Palau");
        countryValue.add("Palestine-State of");
        countryValue.add("Panama");
        countryValue.add("Papua-New-Guinea");
        countryValue.add("Paraguay");
        countryValue.add("Peru");
        countryValue.add("Philippines");
        countryValue.add("Pitcairn-Islands");
        countryValue.add("Poland");
        countryValue.add("Portugal");
        countryValue.add("Puerto Rico");
        countryValue.add("Qatar");
        countryValue.add("Réunion");
        countryValue.add("Romania");
        countryValue.add("Russia");
        countryValue.add("Rwanda");
        countryValue.add("Saba");
        countryValue.add("Saint Barthélemy");
        countryValue.add("Saint-Helena");
        countryValue.add("Saint-Kitts-and-Nevis");
        countryValue.add("Saint-Lucia");
        countryValue.add("Saint-Martin-(France)");
        countryValue.add("Saint-Pierre-and-Miquelon");
        countryValue.add("Saint-Vincent-and-the-Grenadines");
        countryValue.add("Samoa");
        countryValue.add("San-Marino");
        countryValue.add("Sao-Tome-And-Principe");
        countryValue.add("Saudi-Arabia");
        countryValue.add("Senegal");
        countryValue.add("Serbia");
        countryValue.add("Seychelles");
        countryValue.add("Sierra-Leone");
        countryValue.add("Singapore");
        countryValue.add("Sint-Eustatius");
        countryValue.add("Sint-Maarten-(Netherlands)");
        countryValue.add("Slovakia");
        countryValue.add("Slovenia");
        countryValue.add("Solomon-Islands");
        countryValue.add("Somalia");
        countryValue.add("South-Africa");
        countryValue.add("South-Georgia-and-the-South-Sandwich-Islands");
        countryValue.add("South-Ossetia");
        countryValue.add("South-Sudan");
        countryValue.add("Spain");
        countryValue.add("Sri-Lanka");
        countryValue.add("Sudan");
        countryValue.add("Suriname");
        countryValue.add("Svalbard");
        countryValue.add("Swaziland");
        countryValue.add("Sweden");
        countryValue.add("Switzerland");
        countryValue.add("Syria");
        countryValue.add("Taiwan");
        countryValue.add("Tajikistan");
        countryValue.add("Tanzania");
        countryValue.add("Thailand");
        countryValue.add("Togo");
        countryValue.add("Tokelau");
        countryValue.add("Tonga");
        countryValue.add("Trinidad and Tobago");
        countryValue.add("Tristan-da-Cunha");
        countryValue.add("Tunisia");
        countryValue.add("Turkey");
        countryValue.add("Turkmenistan");
        countryValue.add("Turks-and-Caicos-Islands");
        countryValue.add("Tuvalu");
        countryValue.add("Uganda");
        countryValue.add("Ukraine");
        countryValue.add("United-Arab-Emirates");
        countryValue.add("United-Kingdom");
        countryValue.add("United-States");
        countryValue.add("Universal-Personal-Telecommunications");
        countryValue.add("Uruguay");
        countryValue.add("US Virgin Islands");
        countryValue.add("Uzbekistan");
        countryValue.add("Vanuatu");
        countryValue.add("Venezuela");
        countryValue.add("Vatican City State (Holy See)");
        countryValue.add("Vietnam");
        countryValue.add("Wake Island, USA");
        countryValue.add("Wallis And Futuna");
        countryValue.add("Yemen");
        countryValue.add("Zambia");
        countryValue.add("Zanzibar");
        countryValue.add("Zimbabwe");


        /*** For value For businessbank ***/

        businessbankVal = new ArrayList<String>();
        businessbankVal.add("");
        businessbankVal.add("Afriland");
        businessbankVal.add("Banque Atlantique");
        businessbankVal.add("BGFI Bank");
        businessbankVal.add("BICEC");
        businessbankVal.add("CITI");
        businessbankVal.add("CBC");
        businessbankVal.add("CA SCB");
        businessbankVal.add("EBC");
        businessbankVal.add("NFC");
        businessbankVal.add("SCBC");
        businessbankVal.add("SGBC");
        businessbankVal.add("UBC");
        businessbankVal.add("UBA");
        businessbankVal.add("Microfinance Bank");


        /** Client first value **/

        clientVal = new ArrayList<String>();
        clientVal.add("");
        clientVal.add("largeCompany1");
        clientVal.add("largeCompany2");
        clientVal.add("govtDept");
        clientVal.add("parastatal");
        clientVal.add("smallbusiness1");
        clientVal.add("smallbusiness2");
        clientVal.add("smallbusiness3");
        clientVal.add("individuals1");
        clientVal.add("individuals2");

        // Ten literal entries, a "-Select-" prompt and nine ranges; neighbouring ranges share
        // their end points, such as "25-75" and "75-150".
        noCustomers = new ArrayList<String>();
        noCustomers.add("-Select-");
        noCustomers.add("0-25");
        noCustomers.add("25-75");
        noCustomers.add("75-150");
        noCustomers.add("150-250");
        noCustomers.add("250-500");
        noCustomers.add("500-1000");
        noCustomers.add("1000-1500");
        noCustomers.add("1500-2500");
        noCustomers.add("2500 plus");
    }

    /**
     * Two entries and no select prompt, unlike the other getters, so index 0 is french and index 1
     * is english, as in langValue.
     */
    public static ArrayList<String> getLangLabel(Context context) {
        langLabel = new ArrayList<String>();
        langLabel.add(context.getResources().getString(R.string.french));
        langLabel.add(context.getResources().getString(R.string.english));
        return langLabel;
    }

    /**
     * Six entries: the prompt and whl2 to whl6. The resource names start at whl2, so whl2 lands at
     * index 1, opposite "Inventory Import International" in whyDoYouNeedListVal.
     */
    public static ArrayList<String> getWhyDoYouNeedListLabel(Context context) {
        whyDoYouNeedListLabel = new ArrayList<String>();
        whyDoYouNeedListLabel.add(context.getResources().getString(R.string.select));
        whyDoYouNeedListLabel.add(context.getResources().getString(R.string.whl2));
        whyDoYouNeedListLabel.add(context.getResources().getString(R.string.whl3));
        whyDoYouNeedListLabel.add(context.getResources().getString(R.string.whl4));
        whyDoYouNeedListLabel.add(context.getResources().getString(R.string.whl5));
        whyDoYouNeedListLabel.add(context.getResources().getString(R.string.whl6));
        return whyDoYouNeedListLabel;
    }


    /**
     * Seven entries: the prompt and btl2 to btl7, starting at btl2 like the list above, so btl2 at
     * index 1 faces "importer" in businessTypeVal.
     */
    public static ArrayList<String> getBusinessTypeLabel(Context context) {
        businessTypeLabel = new ArrayList<String>();
        businessTypeLabel.add(context.getResources().getString(R.string.select));
        businessTypeLabel.add(context.getResources().getString(R.string.btl2));
        businessTypeLabel.add(context.getResources().getString(R.string.btl3));
        businessTypeLabel.add(context.getResources().getString(R.string.btl4));
        businessTypeLabel.add(context.getResources().getString(R.string.btl5));
        businessTypeLabel.add(context.getResources().getString(R.string.btl6));
        businessTypeLabel.add(context.getResources().getString(R.string.btl7));
        return businessTypeLabel;
    }

    /**
     * Eighteen entries: the prompt and pc1 to pc17. productCatVal has eighteen too, but its index
     * 0 holds a caption rather than an empty string; pc16 at index 16 faces "mobile-phone".
     */
    public static ArrayList<String> getProductCatLabel(Context context) {
        productCatLabel = new ArrayList<String>();
        productCatLabel.add(context.getResources().getString(R.string.select));

        productCatLabel.add(context.getResources().getString(R.string.pc1));
        productCatLabel.add(context.getResources().getString(R.string.pc2));
        productCatLabel.add(context.getResources().getString(R.string.pc3));
        productCatLabel.add(context.getResources().getString(R.string.pc4));
        productCatLabel.add(context.getResources().getString(R.string.pc5));
        productCatLabel.add(context.getResources().getString(R.string.pc6));
        productCatLabel.add(context.getResources().getString(R.string.pc7));
        productCatLabel.add(context.getResources().getString(R.string.pc8));
        productCatLabel.add(context.getResources().getString(R.string.pc9));
        productCatLabel.add(context.getResources().getString(R.string.pc10));
        productCatLabel.add(context.getResources().getString(R.string.pc11));
        productCatLabel.add(context.getResources().getString(R.string.pc12));
        productCatLabel.add(context.getResources().getString(R.string.pc13));
        productCatLabel.add(context.getResources().getString(R.string.pc14));
        productCatLabel.add(context.getResources().getString(R.string.pc15));
        productCatLabel.add(context.getResources().getString(R.string.pc16));
        productCatLabel.add(context.getResources().getString(R.string.pc17));
        return productCatLabel;
    }

    /**
     * Builds 272 entries, the prompt and col1 to col271, with one resource read per entry, which
     * makes it the longest getter here. countryValue holds 272 entries, so colk sits at index k
     * opposite the k-th name after the empty string.
     */
    public static ArrayList<String> getCountryLabel(Context context) {
        countryLabel = new ArrayList<String>();
        countryLabel.add(context.getResources().getString(R.string.select));
        countryLabel.add(context.getResources().getString(R.string.col1));
        countryLabel.add(context.getResources().getString(R.string.col2));
        countryLabel.add(context.getResources().getString(R.string.col3));
        countryLabel.add(context.getResources().getString(R.string.col4));
        countryLabel.add(context.getResources().getString(R.string.col5));
        countryLabel.add(context.getResources().getString(R.string.col6));
        countryLabel.add(context.getResources().getString(R.string.col7));
        countryLabel.add(context.getResources().getString(R.string.col8));
        countryLabel.add(context.getResources().getString(R.string.col9));
        countryLabel.add(context.getResources().getString(R.string.col10));
        countryLabel.add(context.getResources().getString(R.string.col11));
        countryLabel.add(context.getResources().getString(R.string.col12));
        countryLabel.add(context.getResources().getString(R.string.col13));
        countryLabel.add(context.getResources().getString(R.string.col14));
        countryLabel.add(context.getResources().getString(R.string.col15));
        countryLabel.add(context.getResources().getString(R.string.col16));
        countryLabel.add(context.getResources().getString(R.string.col17));
        countryLabel.add(context.getResources().getString(R.string.col18));
        countryLabel.add(context.getResources().getString(R.string.col19));
        countryLabel.add(context.getResources().getString(R.string.col20));
        countryLabel.add(context.getResources().getString(R.string.col21));
        countryLabel.add(context.getResources().getString(R.string.col22));
        countryLabel.add(context.getResources().getString(R.string.col23));
        countryLabel.add(context.getResources().getString(R.string.col24));
        countryLabel.add(context.getResources().getString(R.string.col25));
        countryLabel.add(context.getResources().getString(R.string.col26));
        countryLabel.add(context.getResources().getString(R.string.col27));
        countryLabel.add(context.getResources().getString(R.string.col28));
        countryLabel.add(context.getResources().getString(R.string.col29));
        countryLabel.add(context.getResources().getString(R.string.col30));
        countryLabel.add(context.getResources().getString(R.string.col31));
        countryLabel.add(context.getResources().getString(R.string.col32));
        countryLabel.add(context.getResources().getString(R.string.col33));
        countryLabel.add(context.getResources().getString(R.string.col34));
        countryLabel.add(context.getResources().getString(R.string.col35));
        countryLabel.add(context.getResources().getString(R.string.col36));
        countryLabel.add(context.getResources().getString(R.string.col37));
        countryLabel.add(context.getResources().getString(R.string.col38));
        countryLabel.add(context.getResources().getString(R.string.col39));
        countryLabel.add(context.getResources().getString(R.string.col40));
        countryLabel.add(context.getResources().getString(R.string.col41));
        countryLabel.add(context.getResources().getString(R.string.col42));
        countryLabel.add(context.getResources().getString(R.string.col43));
        countryLabel.add(context.getResources().getString(R.string.col44));
        countryLabel.add(context.getResources().getString(R.string.col45));
        countryLabel.add(context.getResources().getString(R.string.col46));
        countryLabel.add(context.getResources().getString(R.string.col47));
        countryLabel.add(context.getResources().getString(R.string.col48));
        countryLabel.add(context.getResources().getString(R.string.col49));
        countryLabel.add(context.getResources().getString(R.string.col50));
        countryLabel.add(context.getResources().getString(R.string.col51));
        countryLabel.add(context.getResources().getString(R.string.col52));
        countryLabel.add(context.getResources().getString(R.string.col53));
        countryLabel.add(context.getResources().getString(R.string.col54));
        countryLabel.add(context.getResources().getString(R.string.col55));
        countryLabel.add(context.getResources().getString(R.string.col56));
        countryLabel.add(context.getResources().getString(R.string.col57));
        countryLabel.add(context.getResources().getString(R.string.col58));
        countryLabel.add(context.getResources().getString(R.string.col59));
        countryLabel.add(context.getResources().getString(R.string.col60));
        countryLabel.add(context.getResources().getString(R.string.col61));
        countryLabel.add(context.getResources().getString(R.string.col62));
        countryLabel.add(context.getResources().getString(R.string.col63));
        countryLabel.add(context.getResources().getString(R.string.col64));
        countryLabel.add(context.getResources().getString(R.string.col65));
        countryLabel.add(context.getResources().getString(R.string.col66));
        countryLabel.add(context.getResources().getString(R.string.col67));
        countryLabel.add(context.getResources().getString(R.string.col68));
        countryLabel.add(context.getResources().getString(R.string.col69));
        countryLabel.add(context.getResources().getString(R.string.col70));
        countryLabel.add(context.getResources().getString(R.string.col71));
        countryLabel.add(context.getResources().getString(R.string.col72));
        countryLabel.add(context.getResources().getString(R.string.col73));
        countryLabel.add(context.getResources().getString(R.string.col74));
        countryLabel.add(context.getResources().getString(R.string.col75));
        countryLabel.add(context.getResources().getString(R.string.col76));
        countryLabel.add(context.getResources().getString(R.string.col77));
        countryLabel.add(context.getResources().getString(R.string.col78));
        countryLabel.add(context.getResources().getString(R.string.col79));
        countryLabel.add(context.getResources().getString(R.string.col80));
        countryLabel.add(context.getResources().getString(R.string.col81));
        countryLabel.add(context.getResources().getString(R.string.col82));
        countryLabel.add(context.getResources().getString(R.string.col83));
        countryLabel.add(context.getResources().getString(R.string.col84));
        countryLabel.add(context.getResources().getString(R.string.col85));
        countryLabel.add(context.getResources().getString(R.string.col86));
        countryLabel.add(context.getResources().getString(R.string.col87));
        countryLabel.add(context.getResources().getString(R.string.col88));
        countryLabel.add(context.getResources().getString(R.string.col89));
        countryLabel.add(context.getResources().getString(R.string.col90));
        countryLabel.add(context.getResources().getString(R.string.col91));
        countryLabel.add(context.getResources().getString(R.string.col92));
        countryLabel.add(context.getResources().getString(R.string.col93));
        countryLabel.add(context.getResources().getString(R.string.col94));
        countryLabel.add(context.getResources().getString(R.string.col95));
        countryLabel.add(context.getResources().getString(R.string.col96));
        countryLabel.add(context.getResources().getString(R.string.col97));
        countryLabel.add(context.getResources().getString(R.string.col98));
        countryLabel.add(context.getResources().getString(R.string.col99));
        countryLabel.add(context.getResources().getString(R.string.col100));
        countryLabel.add(context.getResources().getString(R.string.col101));
        countryLabel.add(context.getResources().getString(R.string.col102));
        countryLabel.add(context.getResources().getString(R.string.col103));
        countryLabel.add(context.getResources().getString(R.string.col104));
        countryLabel.add(context.getResources().getString(R.string.col105));
        countryLabel.add(context.getResources().getString(R.string.col106));
        countryLabel.add(context.getResources().getString(R.string.col107));
        countryLabel.add(context.getResources().getString(R.string.col108));
        countryLabel.add(context.getResources().getString(R.string.col109));
        countryLabel.add(context.getResources().getString(R.string.col110));
        countryLabel.add(context.getResources().getString(R.string.col111));
        countryLabel.add(context.getResources().getString(R.string.col112));
        countryLabel.add(context.getResources().getString(R.string.col113));
        countryLabel.add(context.getResources().getString(R.string.col114));
        countryLabel.add(context.getResources().getString(R.string.col115));
        countryLabel.add(context.getResources().getString(R.string.col116));
        countryLabel.add(context.getResources().getString(R.string.col117));
        countryLabel.add(context.getResources().getString(R.string.col118));
        countryLabel.add(context.getResources().getString(R.string.col119));
        countryLabel.add(context.getResources().getString(R.string.col120));
        countryLabel.add(context.getResources().getString(R.string.col121));
        countryLabel.add(context.getResources().getString(R.string.col122));
        countryLabel.add(context.getResources().getString(R.string.col123));
        countryLabel.add(context.getResources().getString(R.string.col124));
        countryLabel.add(context.getResources().getString(R.string.col125));
        countryLabel.add(context.getResources().getString(R.string.col126));
        countryLabel.add(context.getResources().getString(R.string.col127));
        countryLabel.add(context.getResources().getString(R.string.col128));
        countryLabel.add(context.getResources().getString(R.string.col129));
        countryLabel.add(context.getResources().getString(R.string.col130));
        countryLabel.add(context.getResources().getString(R.string.col131));
        countryLabel.add(context.getResources().getString(R.string.col132));
        countryLabel.add(context.getResources().getString(R.string.col133));
        countryLabel.add(context.getResources().getString(R.string.col134));
        countryLabel.add(context.getResources().getString(R.string.col135));
        countryLabel.add(context.getResources().getString(R.string.col136));
        countryLabel.add(context.getResources().getString(R.string.col137));
        countryLabel.add(context.getResources().getString(R.string.col138));
        countryLabel.add(context.getResources().getString(R.string.col139));
        countryLabel.add(context.getResources().getString(R.string.col140));
        countryLabel.add(context.getResources().getString(R.string.col141));
        countryLabel.add(context.getResources().getString(R.string.col142));
        countryLabel.add(context.getResources().getString(R.string.col143));
        countryLabel.add(context.getResources().getString(R.string.col144));
        countryLabel.add(context.getResources().getString(R.string.col145));
        countryLabel.add(context.getResources().getString(R.string.col146));
        countryLabel.add(context.getResources().getString(R.string.col147));
        countryLabel.add(context.getResources().getString(R.string.col148));
        countryLabel.add(context.getResources().getString(R.string.col149));
        countryLabel.add(context.getResources().getString(R.string.col150));
        countryLabel.add(context.getResources().getString(R.string.col151));
        countryLabel.add(context.getResources().getString(R.string.col152));
        countryLabel.add(context.getResources().getString(R.string.col153));
        countryLabel.add(context.getResources().getString(R.string.col154));
        countryLabel.add(context.getResources().getString(R.string.col155));
        countryLabel.add(context.getResources().getString(R.string.col156));
        countryLabel.add(context.getResources().getString(R.string.col157));
        countryLabel.add(context.getResources().getString(R.string.col158));
        countryLabel.add(context.getResources().getString(R.string.col159));
        countryLabel.add(context.getResources().getString(R.string.col160));
        countryLabel.add(context.getResources().getString(R.string.col161));
        countryLabel.add(context.getResources().getString(R.string.col162));
        countryLabel.add(context.getResources().getString(R.string.col163));
        countryLabel.add(context.getResources().getString(R.string.col164));
        countryLabel.add(context.getResources().getString(R.string.col165));
        countryLabel.add(context.getResources().getString(R.string.col166));
        countryLabel.add(context.getResources().getString(R.string.col167));
        countryLabel.add(context.getResources().getString(R.string.col168));
        countryLabel.add(context.getResources().getString(R.string.col169));
        countryLabel.add(context.getResources().getString(R.string.col170));
        countryLabel.add(context.getResources().getString(R.string.col171));
        countryLabel.add(context.getResources().getString(R.string.col172));
        countryLabel.add(context.getResources().getString(R.string.col173));
        countryLabel.add(context.getResources().getString(R.string.col174));
        countryLabel.add(context.getResources().getString(R.string.col175));
        countryLabel.add(context.getResources().getString(R.string.col176));
        countryLabel.add(context.getResources().getString(R.string.col177));
        countryLabel.add(context.getResources().getString(R.string.col178));
        countryLabel.add(context.getResources().getString(R.string.col179));
        countryLabel.add(context.getResources().getString(R.string.col180));
        countryLabel.add(context.getResources().getString(R.string.col181));
        countryLabel.add(context.getResources().getString(R.string.col182));
        countryLabel.add(context.getResources().getString(R.string.col183));
        countryLabel.add(context.getResources().getString(R.string.col184));
        countryLabel.add(context.getResources().getString(R.string.col185));
        countryLabel.add(context.getResources().getString(R.string.col186));
        countryLabel.add(context.getResources().getString(R.string.col187));
        countryLabel.add(context.getResources().getString(R.string.col188));
        countryLabel.add(context.getResources().getString(R.string.col189));
        countryLabel.add(context.getResources().getString(R.string.col190));
        countryLabel.add(context.getResources().getString(R.string.col191));
        countryLabel.add(context.getResources().getString(R.string.col192));
        countryLabel.add(context.getResources().getString(R.string.col193));
        countryLabel.add(context.getResources().getString(R.string.col194));
        countryLabel.add(context.getResources().getString(R.string.col195));
        countryLabel.add(context.getResources().getString(R.string.col196));
        countryLabel.add(context.getResources().getString(R.string.col197));
        countryLabel.add(context.getResources().getString(R.string.col198));
        countryLabel.add(context.getResources().getString(R.string.col199));
        countryLabel.add(context.getResources().getString(R.string.col200));
        countryLabel.add(context.getResources().getString(R.string.col201));
        countryLabel.add(context.getResources().getString(R.string.col202));
        countryLabel.add(context.getResources().getString(R.string.col203));
        countryLabel.add(context.getResources().getString(R.string.col204));
        countryLabel.add(context.getResources().getString(R.string.col205));
        countryLabel.add(context.getResources().getString(R.string.col206));
        countryLabel.add(context.getResources().getString(R.string.col207));
        countryLabel.add(context.getResources().getString(R.string.col208));
        countryLabel.add(context.getResources().getString(R.string.col209));
        countryLabel.add(context.getResources().getString(R.string.col210));
        countryLabel.add(context.getResources().getString(R.string.col211));
        countryLabel.add(context.getResources().getString(R.string.col212));
        countryLabel.add(context.getResources().getString(R.string.col213));
        countryLabel.add(context.getResources().getString(R.string.col214));
        countryLabel.add(context.getResources().getString(R.string.col215));
        countryLabel.add(context.getResources().getString(R.string.col216));
        countryLabel.add(context.getResources().getString(R.string.col217));
        countryLabel.add(context.getResources().getString(R.string.col218));
        countryLabel.add(context.getResources().getString(R.string.col219));
        countryLabel.add(context.getResources().getString(R.string.col220));
        countryLabel.add(context.getResources().getString(R.string.col221));
        countryLabel.add(context.getResources().getString(R.string.col222));
        countryLabel.add(context.getResources().getString(R.string.col223));
        countryLabel.add(context.getResources().getString(R.string.col224));
        countryLabel.add(context.getResources().getString(R.string.col225));
        countryLabel.add(context.getResources().getString(R.string.col226));
        countryLabel.add(context.getResources().getString(R.string.col227));
        countryLabel.add(context.getResources().getString(R.string.col228));
        countryLabel.add(context.getResources().getString(R.string.col229));
        countryLabel.add(context.getResources().getString(R.string.col230));
        countryLabel.add(context.getResources().getString(R.string.col231));
        countryLabel.add(context.getResources().getString(R.string.col232));
        countryLabel.add(context.getResources().getString(R.string.col233));
        countryLabel.add(context.getResources().getString(R.string.col234));
        countryLabel.add(context.getResources().getString(R.string.col235));
        countryLabel.add(context.getResources().getString(R.string.col236));
        countryLabel.add(context.getResources().getString(R.string.col237));
        countryLabel.add(context.getResources().getString(R.string.col238));
        countryLabel.add(context.getResources().getString(R.string.col239));
        countryLabel.add(context.getResources().getString(R.string.col240));
        countryLabel.add(context.getResources().getString(R.string.col241));
        countryLabel.add(context.getResources().getString(R.string.col242));
        countryLabel.add(context.getResources().getString(R.string.col243));
        countryLabel.add(context.getResources().getString(R.string.col244));
        countryLabel.add(context.getResources().getString(R.string.col245));
        countryLabel.add(context.getResources().getString(R.string.col246));
        countryLabel.add(context.getResources().getString(R.string.col247));
        countryLabel.add(context.getResources().getString(R.string.col248));
        countryLabel.add(context.getResources().getString(R.string.col249));
        countryLabel.add(context.getResources().getString(R.string.col250));
        countryLabel.add(context.getResources().getString(R.string.col251));
        countryLabel.add(context.getResources().getString(R.string.col252));
        countryLabel.add(context.getResources().getString(R.string.col253));
        countryLabel.add(context.getResources().getString(R.string.col254));
        countryLabel.add(context.getResources().getString(R.string.col255));
        countryLabel.add(context.getResources().getString(R.string.col256));
        countryLabel.add(context.getResources().getString(R.string.col257));
        countryLabel.add(context.getResources().getString(R.string.col258));
        countryLabel.add(context.getResources().getString(R.string.col259));
        countryLabel.add(context.getResources().getString(R.string.col260));
        countryLabel.add(context.getResources().getString(R.string.col261));
        countryLabel.add(context.getResources().getString(R.string.col262));
        countryLabel.add(context.getResources().getString(R.string.col263));
        countryLabel.add(context.getResources().getString(R.string.col264));
        countryLabel.add(context.getResources().getString(R.string.col265));
        countryLabel.add(context.getResources().getString(R.string.col266));
        countryLabel.add(context.getResources().getString(R.string.col267));
        countryLabel.add(context.getResources().getString(R.string.col268));
        countryLabel.add(context.getResources().getString(R.string.col269));
        countryLabel.add(context.getResources().getString(R.string.col270));
        countryLabel.add(context.getResources().getString(R.string.col271));

        return countryLabel;
    }


    public static ArrayList<String> getIndustryLabel(Context context) {
        /*--- CODE FOR LABEL TO INDUSTRY  TO CALCULATE WEIGHT AGE ---*/

        industryLabel = new ArrayList<String>();
        // Eleven entries: the prompt and ind1 to ind10. industryVal gives ind4 at index 4 "retail"
        // and ind9 at index 9 "hospitality-food".
        industryLabel.add(context.getResources().getString(R.string.select));
        industryLabel.add(context.getResources().getString(R.string.ind1));
        industryLabel.add(context.getResources().getString(R.string.ind2));
        industryLabel.add(context.getResources().getString(R.string.ind3));
        industryLabel.add(context.getResources().getString(R.string.ind4));
        industryLabel.add(context.getResources().getString(R.string.ind5));
        industryLabel.add(context.getResources().getString(R.string.ind6));
        industryLabel.add(context.getResources().getString(R.string.ind7));
        industryLabel.add(context.getResources().getString(R.string.ind8));
        industryLabel.add(context.getResources().getString(R.string.ind9));
        industryLabel.add(context.getResources().getString(R.string.ind10));
        return industryLabel;
    }
}
