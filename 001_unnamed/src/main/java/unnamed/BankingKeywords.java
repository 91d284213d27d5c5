/*
 * Holds the keyword lists used to recognise parts of bank web pages. These cover link and menu
 * captions such as login, logout, site map, account and transaction links, and table headings such
 * as balance, amount, dates, check numbers and credit-card fields. It also holds lists of phrases
 * to ignore or exclude. Only constants live here and matching happens elsewhere: for example,
 * LoginLinkFilter.isLoginText passes a lowercased caption together with loginPhrases to
 * PatternUtils.matchesAny. Entries containing '*' are patterns whose meaning comes from that
 * matcher, and whether case matters depends on the matcher's arguments. Most lists from
 * balancePhrases through ignoredPhrases use title case, the others lower case, and some phrases
 * appear in more than one list.
 */
package unnamed;

/**
 * Contains keywords used by banks in their web site
 */
public class BankingKeywords {
    
    /**
     * Private so the class is never instantiated; the lists are read through the static fields.
     */
    private BankingKeywords() { }

    // Phrases used in HTML constants ------------------------------------------

    public static final String[] loginPhrases = {
        "login*", "log in*", "logon*", "log on*", "log-in*", "log-on*", 
        "access *account", "access *accounts", "manage *account",
        "manage *accounts", "member access", "account access", 
        "account log*in", "my account", "view *account", "view *accounts",
        "* internet banking", "online banking", "electronic banking", 
        "online bank", "online banking login",
        "online banking log*in", "online banking signin", 
        "online banking sign*in", 
        "internet banking log*in", "internet banking with *",
        "* online banking and bill pay",
        "banking log on", "banking log-on", 
        "net access", "web access", "web banking", "webbanking",
        "net banking", "*net access", 
        "personal banking", "personal online banking",
        "personal internet banking", "personal finance login",
        "personal accounts",
        "sign on*", "sign in*", "sign-on*", "sign-in*", 
        "online services", "home banking", 
        "click* to log on", "click* to log in", "click* to sign on"
    };

    /**
     * Exact phrases only, with no '*' patterns, so each entry must match as written under the
     * matcher's rules.
     */
    public static final String[] siteMapPhrases = {
        "site map", "sitemap", "private passport", "english"
        
    };

    /**
     * 'log off' is here as two words, while 'logoff' as one word is in excludedPhrases, so the two
     * spellings land in different lists.
     */
    public static final String[] logoutPhrases = {
        "logout", "log out", "log off", "exit", "sign out", "sign off", "quit"
    };

    /**
     * 'account access' is also in loginPhrases, so that text is listed both as a login phrase and
     * as an account phrase.
     */
    public static final String[] accountPhrases = {
        "account", "accounts", "all accounts", "my accounts", "your accounts",
        "view accounts", "balances", "balance",
        "account balances", "acct", "accts", "account access"
    };

    /**
     * 'account details' here has a title-case twin, 'Account Details', in ignoredPhrases.
     */
    public static final String[] transactionPhrases = {
        "transactions", "account details", "view account details",
        "recent transactions", "view *recent transactions",
        "view *transactions", "activity", "account activity",
        "all available activity", "view *account activity",
        "recent activity", "current activity", "view *recent activity",
        "view * activity",
        "statements", "view statements", 
        "view *statement", "view *statement information",
        "account statements", "statement", "current statement", 
        "past statements", "my statement", "my statements", 
        "current period", "last period", "previous period",
        "history", "view history", "register",
        "account register", "view register", "* days",
        "transaction history", "view transaction history",
        "statement ending *",
        "account summary", "current account summary",
        "go to account summary"
    };

    /**
     * Contains the bare word 'Current', which is broader than the other balance headings; the
     * available-balance variants are kept in ignoredPhrases instead.
     */
    public static final String[] balancePhrases = {
        "Balance", "Current Balance", "Total Balance",
        "Total Current Balance", "Ledger Balance",
        "Outstanding Balance", "Current", "Balance as of*",
        "Account Balance", "Account Current Balance",
        "Statement Current Balance", "Current Bal", "Outstanding Bal",
        "Outstanding Loan Bal*", "Ending Balance"

    };

    /**
     * 'Deposits' also appears in amountPhrases, so that heading is listed both as an account name
     * and as an amount.
     */
    public static final String[] accountNamePhrases = {
        "Account", "Account Name", "Account Names", "Account Description",
        "Account Descriptions", "Accounts", "Account List",
        "Deposit Accounts", "Loan Accounts", "Credit Accounts",
        "Account *name", "Credit Card Accounts",
        "Banking Accounts", "Loans", "Checking Accounts",
        "Deposits"

    };

    /**
     * No '*' patterns here; each variant is spelled out, including both 'Num' and 'Num.'.
     */
    public static final String[] accountNumberPhrases = {
        "Account Number", "Account ID", "Account #", "Account No.",
        "Account Num", "Account Num."
    };

    /**
     * 'Transactions' repeats the lower-case 'transactions' of transactionPhrases; the payer/payee
     * pairs are listed in both orders and with both spellings of payer.
     */
    public static final String[] transactionDescriptionPhrases = {
        "Transaction *Description", "Transactions", "Activity Description",
        "Payer/Payee", "Payee/Payer",
        "Payor/Payee", "Payee/Payor",
        "Description/Memo"
    };

    /**
     * 'Description' appears bare and with a '*' after a space, inside parentheses or after a
     * slash.
     */
    public static final String[] descriptionPhrases = {
        "Description", "Description (*)", "Description/*", "Description *"
    };

    public static final String[] addressPhrases = {
        "Address", "Current Address"
    };

    /**
     * Includes the short codes 'CR' and 'DR' and signed forms such as 'Credit*(+)', next to plain
     * amount, payment and deposit headings.
     */
    public static final String[] amountPhrases = {
        "Amount", "Payment", "Payments", "Deposit", "Deposits",
        "Withdrawal", "Withdrawals",
        "Credit", "Debit", "CR", "DR", "Credit*(CR)", "Debit*(DR)",
        "Credit*+", "Debit*-", "Credit*(+)", "Debit*(-)",
        "Debits", "Credits", "Credits*+", "Debits*-",
        "Credits*(+)", "Debits*(-)",
        "Charges", "Checks", "Paid Out", "Paid In", "Advance", "Advances",
        "Other Credits", "Other Debits"
    };

    /**
     * Lists both 'Acct Type' and 'Acct. Type' as well as the run-together 'ItemType'.
     */
    public static final String[] typePhrases = {
        "Type", "Transaction Type", "Account Type",
        "Product Type", "Acct Type", "Acct. Type",
        "Item Type", "ItemType"
    };       

    /**
     * Posted date - the date the check or debit card transaction or deposit
     * posted to the account
     */
    public static final String[] postedDatePhrases = {
        "Date Posted", "Posted", "Date", "Posting Date", "Post Date", 
        "Date Cleared", "Clear Date"
    };
    
    /**
     * 'Date' alone is listed only in postedDatePhrases, not here.
     */
    public static final String[] transactionDatePhrases = {
        "Transaction Date", "Transacting Date", "Trans Date", "Trans. Date",
        "Date Issued", "Issue Date"
    };

    /**
     * Besides check numbers, it lists transaction, reference and item numbers, plus the bare '#',
     * 'No.', 'Num' and 'Number'.
     */
    public static final String[] checkNumberPhrases = {
        "Check Number", "Check No.", "Check #",
        "Chk No.", "Check No", "Chk No", "Chk #",
        "Transaction Number", "Transaction #",
        "Number", "Num", "Num.", "No.", "#",
        "Reference Number", "Reference No.", "Reference #",
        "Ref Number", "Ref No.", "Ref #",
        "Item Number", "Item No.", "Item #"
    };

    /**
     * Two spellings, 'Payer' and 'Payor'; 'Payee' has its own list below.
     */
    public static final String[] payerPhrases = {
        "Payer", "Payor"
    };
    
    public static final String[] payeePhrases = {
        "Payee"
    };

    /**
     * 'Credit Line*' and 'Credit Limit*' add a trailing '*' to the exact 'Credit Line' and 'Credit
     * Limit' entries.
     */
    public static final String[] creditLinePhrases = {
        "Credit Line", "Credit Limit",
        "Total Credit Line", "Total Credit Limit",
        "Credit Line*", "Credit Limit*",
        "Line Amount"
    };

    /**
     * Each entry writes the word as 'Avail*'.
     */
    public static final String[] availableCreditPhrases = {
        "Avail* Credit", "Total Avail* Credit",
        "Avail* Credit Line",
        "Avail* Credit Limit", "Cash or Credit Avail*",
        "Credit Avail*", "Total Credit Avail*"
    };

    /**
     * 'New Balance' is listed here, not in balancePhrases.
     */
    public static final String[] lastStatementBalancePhrases = {
        "Last Statement Balance", "Balance Last Statement",
        "Current Statement Balance", "New Balance"
    };

    /**
     * Each entry writes the word as 'Min*'.
     */
    public static final String[] minPaymentPhrases = {
        "Min* Payment", "Min* Payment Amount",
        "Min* Payment Due",
        "Total Min* Payment Due",
        "Min* Amount Due", "Min* Due"
    };

    /**
     * 'Last Payment Date' is kept separately, in lastPaymentDatePhrases.
     */
    public static final String[] lastPaymentPhrases = {
        "Last Payment", "Last Payment Amount",
        "Last Payment Posted"

    };

    public static final String[] lastPaymentDatePhrases = {
        "Last Payment Date"
    };

    /**
     * 'Payment Due' is here, while the bare 'Due' and 'Due Date' are in ignoredPhrases.
     */
    public static final String[] nextPaymentDatePhrases = {
        "Next Payment Date", "Payment Due Date",
        "Payment Due", "Next Payment Due Date"
    };

    /**
     * Mostly title case but includes the lower-case 'as of'; holds several available-balance and
     * register-balance variants that balancePhrases leaves out.
     */
    public static final String[] ignoredPhrases = {
        "Ignored", "Last Statement Date",
        "Cash Advance*", "Pending*", 
        "Last Deposit", "Last Deposit Amount",  "Last Deposit Date",
        "Last Deposit Total", "Available Balance", "Available Bal",  
        "Account Available Balance", "Current Avaiable Balance",
        "Register Balance", "Account Register Balance",
        "Register Available Balance", "Register Current Balance",
        "Statement Available Balance", "Running Balance",
        "as of", "Last Update", "Available", "Category",
        "Due Date", "Due", "Most Recent Payment",
        "Payment Received On",
        "Account Details", "Account Information", "Current Information",
        "Account Actions", "Actions", "Action",
        "FAQ"

    }; 

    /**
     * Lower-case entries with a leading or trailing '*', such as 'pay*' and '*help'; 'export' is
     * also in exportPhrases.
     */
    public static final String[] excludedPhrases = {
        "pay*", "transfer*",
        "*messages", "email*",
        "logoff", "contact*", 
        "*help", "export"
    };

    /**
     * Both entries put a '*' between 'change' and the noun.
     */
    public static final String[] changeUserPhrases = {
        "change * user",
        "change * member"
    };

    /**
     * 'export' appears bare, with a word after it, and with a word before it.
     */
    public static final String[] exportPhrases = {
        "export", "export *", "* export"        
    };

}
