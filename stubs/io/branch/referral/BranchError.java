// Stand-in for Branch's BranchError: the error a Branch callback gets when a link could not be made. The
// stand-in always makes the link, so callbacks get null and no BranchError is ever created.
package io.branch.referral;

public class BranchError {
}
