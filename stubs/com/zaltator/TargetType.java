// Stand-in for the Zaltator SDK's TargetType: how a share target is reached.
package com.zaltator;

enum TargetType { phone, zaltator }
